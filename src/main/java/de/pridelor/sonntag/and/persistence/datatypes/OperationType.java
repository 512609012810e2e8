package de.pridelor.sonntag.and.persistence.datatypes;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import de.pridelor.sonntag.and.library.operation.Operation;

/**
 * Lets a stored class hold an Operation field. An operation lives only in the process that runs
 * it, so the column keeps NULL and the field loads as null.
 */
public class OperationType extends StringType {
	private static final OperationType _singleton = new OperationType();

	public static OperationType getSingleton() {
		return _singleton;
	}

	private OperationType() {
		super(SqlType.STRING, new Class<?>[] { Operation.class });
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		// Every row gets NULL in this column, whatever operation the field holds.
		return null;
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
		// Whatever the column holds, a loaded object never carries an operation.
		return null;
	}
}
