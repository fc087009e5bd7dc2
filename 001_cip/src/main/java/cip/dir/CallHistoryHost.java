package cip.dir;

import cip.comp.Binding;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * This is the interface for screens that host a detailed call history view.
 */
public interface CallHistoryHost
{
  /**
   * Manages messages that should be distributed to prompts.
   */
  MessageHandler requestDialog(MessageFamily family, MessageSink sink);

  /**
   * Releases a dialog.
   */
  void showDialog(MessageHandler ref);

  /**
   * Add a child(and it's UI)
   *
   * @param binding the binding
   */
  void addChildScreen(Binding binding);

  /**
   * Clear the help
   */
  void clearHelp();

  /**
   * Show the help
   */
  void showHelp();
}
