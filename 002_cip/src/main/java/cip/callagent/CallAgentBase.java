/*
 * Abstract call agent: it finds call state and sets hold by CallId, signals changes and writes
 * itself as XML.
 */
package cip.callagent;

abstract class CallAgentBase implements cip.xml.XmlWritable{
    abstract CallStateInfo findCallState(CallId gccid);
    abstract void setCallHeld(CallId gccid, boolean held);

    abstract void notifyChanged();
    @Override
    public abstract void toXml(cip.io.XmlOutput vp);
}
