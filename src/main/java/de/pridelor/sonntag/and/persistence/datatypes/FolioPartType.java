package de.pridelor.sonntag.and.persistence.datatypes;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.sql.SQLException;

/**
 * Stores a folio part's type (a Class field, e.g. Article.class) as its class name and loads it
 * back by that name.
 */
public class FolioPartType extends StringType {
	private static final FolioPartType _singleton = new FolioPartType();

	public static FolioPartType getSingleton() {
		return _singleton;
	}

	private FolioPartType() {
		super(SqlType.STRING, new Class<?>[] { Class.class });
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		// Stores the binary class name, the form Class.forName below reads back, e.g.
		// "java.lang.String".
		return ((Class<?>) javaObject).getName();
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		try {
			return Class.forName((String) sqlArg);
		} catch (ClassNotFoundException e) {
			// A stored name with no matching class fails the load as an SQLException, not an
			// unchecked error.
			throw new SQLException("Unknown folio part type " + sqlArg, e);
		}
	}
}
