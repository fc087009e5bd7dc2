/*
 * The media manager's registrar type, which adds nothing to ListenerRegistrar.
 */
package cip.mmgr;

import cip.sys.ListenerRegistrar;

public interface IMediaManager$Source extends ListenerRegistrar {

}
