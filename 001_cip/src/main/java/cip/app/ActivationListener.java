package cip.app;

import cip.sys.Service;

/**
 * Customization interface that can be implemented by applications
 * to receive start and stop notifications.
 */
public interface ActivationListener extends Service {

  /** Start notification */
  public void onStart();

  /** Stop notification */
  public void onStop();
}
