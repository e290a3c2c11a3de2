/*
 * Forwards a task's completion to the owner's pending request if one is set, ignoring the task
 * itself.
 */
package app.audio;

import com.google.android.gms.tasks.Task;

public final class TaskCompletionListener {
   public final AlphaMaskSegmenter owner;

   public TaskCompletionListener(AlphaMaskSegmenter owner) {
      this.owner = owner;
   }

   public final void onComplete(Task task) {
      a4.r_2 request = this.owner.pendingRequest;
      if (request != null) {
         request.invoke();
      }

   }
}
