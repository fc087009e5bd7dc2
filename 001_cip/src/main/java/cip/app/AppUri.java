/*
 * Parses an App URI and carries its outcome. The URI has the form
 * App:action:priority[:idleSeconds[:argument]] and is split on ':' into three to five tokens.
 * parse fills in the action, priority, idle time and argument; at the first bad token it logs a
 * WARN, marks the URI invalid and returns. The state code and result message start as 0 and
 * Success, and callers change them with the set methods to report the outcome; isSuccess reads the
 * message, not the code.
 */
package cip.app;

import cip.logger.LogLevel;
import cip.pool.StringUtil;
import cip.service.ServiceAddress;

public class AppUri extends ServiceAddress {
   private int state;
   private String resultMessage;
   private String action;
   private long idleTimeMillis;
   private String argument;
   private int priority;
   private boolean valid;

   public AppUri(String address) {
      super(address);
      this.state = 0;
      this.resultMessage = "Success";
      this.valid = false;
      this.idleTimeMillis = 0L;
      this.argument = "";
   }

   public final boolean parse() {
      String uri = this.getAddress();
      // Because the split is on ':', the argument cannot contain ':'; such a URI yields six or
      // more tokens and is rejected.
      String[] tokens = StringUtil.split(uri, ':');
      int count = tokens.length;
      if(count >= 3 && count <= 5) {
         for(int index = 0; index < count; ++index) {
            String token = tokens[index];
            switch(index) {
            case 0:
               if(!token.equals("App")) {
                  if(AppLogging.isLoggable(LogLevel.WARN)) {
                     AppLogging.logger.warn(this.getClass().getName(), "?", "AppUri::parseUri--(Invalid URI--(Invalid Command)" + uri + ")\n");
                  }

                  this.setInvalidUri();
                  return this.valid;
               }
               break;
            case 1:
               // Only these four actions are accepted, and the match is case-sensitive.
               if(token.equals("RequestFocus") || token.equals("ReleaseFocus") || token.equals("Minimize") || token.equals("Close")) {
                  this.action = token;
                  break;
               }

               if(AppLogging.isLoggable(LogLevel.WARN)) {
                  AppLogging.logger.warn(this.getClass().getName(), "?", "AppUri::parseUri--(Invalid URI--(Invalid Action)" + uri + ")\n");
               }

               this.setInvalidUri();
               return this.valid;
            case 2:
               int parsedPriority;
               try {
                  parsedPriority = Integer.parseInt(token);
                  // The priority must be 0, 1 or 2.
                  if(parsedPriority > 2 || parsedPriority < 0) {
                     if(AppLogging.isLoggable(LogLevel.WARN)) {
                        AppLogging.logger.warn(this.getClass().getName(), "?", "AppUri::parseUri--(Invalid URI--(Invalid Priority)" + uri + ")\n");
                     }

                     this.setInvalidUri();
                     return this.valid;
                  }
               } catch (NumberFormatException e) {
                  if(AppLogging.isLoggable(LogLevel.WARN)) {
                     AppLogging.logger.warn(this.getClass().getName(), "?", "AppUri::parseUri--(Invalid URI--(Invalid Priority)" + uri + ")\n");
                  }

                  this.setInvalidUri();
                  return this.valid;
               }

               this.priority = parsedPriority;
               break;
            case 3:
               // Priority 0 takes no idle time: a fourth token, when present, must be empty.
               if(this.priority == 0) {
                  if(!token.equals("")) {
                     if(AppLogging.isLoggable(LogLevel.WARN)) {
                        AppLogging.logger.warn(this.getClass().getName(), "?", "AppUri::parseUri--(Invalid URI" + "--(Cannot Specify IdleTime for Immediate" + " Priority)" + uri + ")\n");
                     }

                     this.setInvalidUri();
                     return this.valid;
                  }
               } else if(token.equals("")) {
                  // Under priority 1 or 2, an empty idle token defaults to 60000 ms; with only
                  // three tokens, idle time stays 0.
                  this.idleTimeMillis = 60000L;
               } else {
                  long idleTime;
                  try {
                     // The token is in seconds and must lie between 10 and 86400, which is 10000
                     // to 86400000 ms. For example, App:RequestFocus:1:30:x gives priority 1,
                     // 30000 ms and argument x, while App:Close:0:5 is rejected.
                     idleTime = (long)(Integer.parseInt(token) * 1000);
                     if(idleTime > 86400000L || idleTime < 10000L) {
                        if(AppLogging.isLoggable(LogLevel.WARN)) {
                           AppLogging.logger.warn(this.getClass().getName(), "?", "AppUri::parseUri--(Invalid URI--(Invalid IdleTime)" + uri + ")\n");
                        }

                        this.setInvalidUri();
                        return this.valid;
                     }
                  } catch (NumberFormatException e) {
                     if(AppLogging.isLoggable(LogLevel.WARN)) {
                        AppLogging.logger.warn(this.getClass().getName(), "?", "AppUri::parseUri--(Invalid URI--(Invalid IdleTime)" + uri + ")\n");
                     }

                     this.setInvalidUri();
                     return this.valid;
                  }

                  this.idleTimeMillis = idleTime;
               }
               break;
            case 4:
               this.argument = token;
               break;
            default:
               if(AppLogging.isLoggable(LogLevel.WARN)) {
                  AppLogging.logger.warn(this.getClass().getName(), "?", "AppUri::parseUri--(Invalid URI--(Too many tokens)" + uri + ")\n");
               }

               this.setInvalidUri();
               return this.valid;
            }
         }

         // Reached only after every token has passed its check.
         this.valid = true;
         return this.valid;
      } else {
         if(AppLogging.isLoggable(LogLevel.WARN)) {
            AppLogging.logger.warn(this.getClass().getName(), "?", "AppUri::parseUri--(Invalid URI--(Too few or too many tokens)" + uri + ")\n");
         }

         this.setInvalidUri();
         return this.valid;
      }
   }

   public final int getPriority() {
      return this.priority;
   }

   public final long getIdleTime() {
      return this.idleTimeMillis;
   }

   public final String getArgument() {
      return this.argument;
   }

   public final void setInvalidUri() {
      this.state = 1;
      this.resultMessage = "Invalid URI";
   }

   /**
    * An unknown application and an inactive one share state 6 and differ only in the message.
    */
   public final void setUnknownAppId() {
      this.state = 6;
      this.resultMessage = "Unknown Application ID";
   }

   public final void setAppNotActive() {
      this.state = 6;
      this.resultMessage = "Application is Not Active";
   }

   public final void setSuccess() {
      this.state = 0;
      this.resultMessage = "Success";
   }

   public final int getState() {
      return this.state;
   }

   public final String getResultMessage() {
      return this.resultMessage;
   }

   /**
    * True only while the message is Success, as set by the constructor or setSuccess.
    */
   public final boolean isSuccess() {
      return this.resultMessage.equals("Success");
   }
}
