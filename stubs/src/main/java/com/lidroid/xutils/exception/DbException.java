// Stand-in for the xUtils DbException: the checked exception of database calls, kept because
// DBManager still declares it.
package com.lidroid.xutils.exception;

/**
 * Only the no-argument constructor exists here; the xUtils class also takes a message or a cause.
 */
public class DbException extends Exception {
}
