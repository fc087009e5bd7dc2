package cip.config;

import cip.sys.MessageSink;

final class ConfigModuleFactory extends cip.sys.ServiceFamily
{
    /**
      * Returns the module type identifier for the factory's modules.
      *
      * @return The module type identifier.
      */
    //===============================================================================

    @Override
    public short getTypeId()
    {
        // Type identifier 5632 for every module this factory makes.
        return 5632;
    }

    //===============================================================================
    /**
      * Returns a new instance of <code>ConfigSession</code>.
      *
      * @return The new instance.
      */
    @Override
    public cip.sys.ResultCall createService(final MessageSink instSink)
    {
        /* return new instance of a session */
        return (new ConfigSession(instSink));
    }
}
