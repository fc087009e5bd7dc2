/*
 * Keeps a replaceable array of call agents, empty at the start and again after clearAgents, and
 * writes it as XML by handing itself to CallAgentArrayXml.
 */
package cip.callagent;

final class CallAgentArrayHolder implements cip.xml.XmlWritable {

    cip.app.CallAgent[] agents = new cip.app.CallAgent[0];

    void setAgents(cip.app.CallAgent[] agents) {
        this.agents = agents;
    }

    cip.app.CallAgent[] getAgents() {
        return this.agents;
    }

    void noop() {}

    void clearAgents() {
        setAgents(new cip.app.CallAgent[0]);
    }

    @Override
    public void toXml(cip.io.XmlOutput vp) {
        new CallAgentArrayXml(this).toXml(vp);
    }

}
