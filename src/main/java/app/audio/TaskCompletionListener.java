package app.audio;

import cache.CachedResult;
import com.google.android.gms.tasks.Task;
import tasks.CompletionCallback;

public final class TaskCompletionListener implements CompletionCallback {
   public final AlphaMaskSegmenter owner;

   public TaskCompletionListener(AlphaMaskSegmenter owner) {
      this.owner = owner;
   }

   @Override
   public final void onComplete(Task task) {
      // Reads the field once so the null check and the call see the same request; the task's
      // outcome is ignored.
      CachedResult request = this.owner.pendingRequest;
      if (request != null) {
         request.complete();
      }

   }
}
