package cip.sys;

/**
 * The base exception for system-level exceptions.
 */
public class SystemException extends RuntimeException {}
