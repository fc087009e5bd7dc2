/*
 * Marker type that adds no members to ListenerRegistrar for the streaming service.
 */
package cip.mmgr;

import cip.sys.ListenerRegistrar;

public interface IMediaManagerStreaming$Source extends ListenerRegistrar {}
