package de.pridelor.sonntag.and.library.operation;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OperationFactory {
	private final ObjectGraph _graph;

	@Inject
	OperationFactory(ObjectGraph graph) {
		_graph = graph;
	}

	/**
	 * A new operation of the class, injected from the application graph and post-constructed.
	 */
	public <T extends Operation<?>> T create(Class<T> operationClass) {
		// A fresh instance unless the class is a singleton; postConstruct runs only after
		// injection is done.
		T operation = _graph.get(operationClass);
		operation.postConstruct();
		return operation;
	}
}
