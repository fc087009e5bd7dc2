/*
 * Static helpers that send a message to the shared client LogService under the source tag
 * "HttpClientTask". Each one sends only when HttpLogger.isLoggable passes for the level that
 * method checks.
 */
package device.http;

import cip.logger.LogLevel;

class HttpClientLog {
  private HttpClientLog() {
  }

  protected static void logInfo(String logInfo) {
    if(HttpLogger.isLoggable(LogLevel.DEBUG)) {
      HttpLogger.clientLogger.logInfo("HttpClientTask", "?", logInfo);
    }
  }

  protected static void logDebug(String logDebug) {
    if(HttpLogger.isLoggable(LogLevel.INFO)) {
      HttpLogger.clientLogger.logWarning("HttpClientTask", "?", logDebug);
    }
  }

  protected static void logWarning(String logWarning) {
    if(HttpLogger.isLoggable(LogLevel.WARNING)) {
      HttpLogger.clientLogger.logError("HttpClientTask", "?", logWarning);
    }
  }
}
