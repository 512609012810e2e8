package de.pridelor.sonntag.and.persistence;

/**
 * This interface marks entities that can be persisted into a database
 * via ORMLite
 */

public interface Persistable { }
