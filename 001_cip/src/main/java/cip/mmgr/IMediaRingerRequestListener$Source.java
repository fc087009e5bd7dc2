/*
 * Marker type that adds no members to ListenerRegistrar for ringer-completion listeners.
 */
package cip.mmgr;

import cip.sys.ListenerRegistrar;

public interface IMediaRingerRequestListener$Source extends ListenerRegistrar {}
