package cip.comp;

import cip.sys.Message;
import cip.sys.MessageSink;

/**
 * Hands the feature events that reach a component application on to its component, which passes
 * them to the focused view.
 */
final class MessageForwarder implements MessageSink
{
  /**
   * The component is read again for every message, so one set later receives events from then on.
   */
  private final ComponentApplication application;

  MessageForwarder(ComponentApplication application)
  {
    this.application = application;
  }

  @Override
  public void sinkMessage(Message message)
  {
    // Events that arrive before the component is set are dropped.
    if (application.component != null)
    {
      application.component.sinkMessage(message);
    }
  }
}
