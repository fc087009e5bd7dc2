/*
 * Wraps the codec in a module lifecycle. Preload creates and initializes the codec and registers
 * this module for XmlDocumentNode, getInterface hands that codec out for that interface, and
 * unload shuts it down and unregisters it.
 */
package codec.xml;

import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

public final class XmlFramerParserService extends SystemModule {
    private LifecycleBase framerParser;

    @Override
    protected boolean onPreload() {
        boolean rc;
        // The codec is created only when the parent preload succeeds, and the parent's result is
        // returned either way.
        if(rc = super.onPreload()) {
            framerParser = CodecFactory.createCodec();
            framerParser.init();
            SystemManager.registerService(XmlDocumentNode.class, this);
        }
        return rc;
    }

    @Override
    protected boolean onLoad() {
        return super.onLoad();
    }

    @Override
    protected void onUnload() {
        framerParser.shutdown();
        framerParser = null;
        SystemManager.unregisterService(XmlDocumentNode.class);
        super.onUnload();
    }

    @Override
    public Service getInterface(final Class _interface) {
        Service rc;
        if(_interface.equals(XmlDocumentNode.class)) {
            rc = framerParser;
        } else {
            rc = super.getInterface(_interface);
        }
        return rc;
    }
}
