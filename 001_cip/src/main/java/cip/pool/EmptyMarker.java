package cip.pool;

// Package-private empty marker class.
class EmptyMarker { }
