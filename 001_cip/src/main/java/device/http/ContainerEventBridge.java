/*
 * Hands each completed push request to its response, cast to HttpFileWriteTask, with the response
 * code and the attempt and maximum-attempt counts.
 */
package device.http;

import cip.push.PushRequest;
import cip.push.ResponseListener;

class ContainerEventBridge implements ResponseListener {
   final MicroServletContainer container;

   ContainerEventBridge(MicroServletContainer container) {
      this.container = container;
   }

   @Override
   public void onResponse(PushRequest p) {
      HttpFileWriteTask task = (HttpFileWriteTask)p.getResponse();
      task.writeAndNotify(p.getResponse().getCode(), p.getAttempts(), p.getMaxAttempts());
   }

}
