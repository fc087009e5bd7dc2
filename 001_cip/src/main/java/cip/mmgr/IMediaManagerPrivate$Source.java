/*
 * Extends ListenerRegistrar without adding any methods or constants of its own.
 */
package cip.mmgr;

import cip.sys.ListenerRegistrar;

public interface IMediaManagerPrivate$Source extends ListenerRegistrar
{
}
