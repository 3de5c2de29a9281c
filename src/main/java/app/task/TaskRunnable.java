package app.task;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.Format;
import util.BundleKeys;
import util.ValueHolder;
import util.ValueHolder.ValueListener;
import db.InvalidationClient;
import db.InvalidationClient.TableObserverMarker;
import db.InvalidationClient.TableTrigger;
import db.TableTracker;
import db.TableTracker.ObserverEntry;
import db.TableTracker.TableObserverKey;
import db.QueryHandler;
import maps.OrderedMap.MapIterator;
import kotlin.Unit;
import media.Defaults;
import media.Dispatcher.Callback;
import media.Dispatcher.DispatchHolder;
import media.ListBinder;
import media.ListBinder.LoadingViewBinder;
import media.LoaderBase.LoaderBinder;
import media.Runner;
import loading.LoadRequest;
import sessions.EventRenderer;
import sessions.EventRenderer.PendingEvent;
import sessions.Session;
import sessions.Session.SessionHandle;
import guard.Guards;
import pool.Pool;
import concurrent.FutureHolder;
import upload.Uploader;
import upload.Uploader.UploadTask;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.FragmentStrictMode.Policy;
import androidx.fragment.app.strictmode.Violation;
import androidx.core.content.res.ResourcesCompat.FontCallback;
import futures.ResultFuture.Failure;
import work.ListenableWork;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Each kind expects its own target and payload types and casts to them, so a mismatched pair fails
 * with ClassCastException only when run() executes.
 */
public final class TaskRunnable implements Runnable {
   public final int kind;
   public final Object target;
   public final Object payload;

   public TaskRunnable(Object target, int kind, Object payload) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {

      // kind selects which deferred action this runnable performs
      switch (this.kind) {
         // Runs one command queued by SerialExecutor; scheduleNext sits in finally so the next
         // queued command still starts when this one throws.
         case 0:
            SerialExecutor x = (SerialExecutor) target;
            Runnable command = (Runnable) payload;
            x.getClass();

            try {
               command.run();
            } finally {
               x.scheduleNext();
            }
            break;

         case 1:
            FontCallback callback = (FontCallback) target;
            Typeface typeface = (Typeface) payload;
            callback.onFontRetrieved(typeface);

            break;

         // Logs the violation against the named fragment and then rethrows it, so this kind always
         // ends by throwing.
         case 2:
            String fragmentName = (String) target;
            Violation violation = (Violation) payload;
            Policy defaultPolicy = FragmentStrictMode.INSTANCE.getDefaultPolicy();
            Intrinsics.checkNotNullParameter(violation, "$violation");
            Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
            throw violation;

         case 3:
            ValueHolder notifyVv = (ValueHolder) target;
            ValueListener notifyListener = (ValueListener) payload;
            int currentValue;
            // The value is read under the holder's lock, but the listener is called after the lock
            // is released.
            synchronized (notifyVv.lock) {
               currentValue = notifyVv.value;
            }
            notifyListener.onValueChanged(currentValue);
            break;

         // Kinds 4, 5 and 6 forward an error, a finished request or a cancellation to the binder's
         // listener.
         case 4:
            LoadingViewBinder notifyErrorLsnapshot = (LoadingViewBinder) target;
            Exception notifyError = (Exception) payload;

            ListBinder binder = notifyErrorLsnapshot.listener;
            int ind = BundleKeys.INDEX;
            binder.onError(notifyError);
            break;

         case 5:
            LoadingViewBinder notifySuccessLsnapshot = (LoadingViewBinder) target;
            LoadRequest request = (LoadRequest) payload;
            notifySuccessLsnapshot.getClass();
            synchronized (request) {

            }

            ListBinder notifySuccessListBinder = notifySuccessLsnapshot.listener;
            int ind5 = BundleKeys.INDEX;
            notifySuccessListBinder.onSuccess(request);
            break;

         case 6:
            LoadingViewBinder notifyCancelledLsnapshot = (LoadingViewBinder) target;
            String notifyCancelled = (String) payload;

            ListBinder cancelledLisBinder = notifyCancelledLsnapshot.listener;
            int ind6 = BundleKeys.INDEX;
            cancelledLisBinder.onCancelled(notifyCancelled);
            break;

         // The callback is posted to the binder's handler; when that handler is null the callback
         // is dropped without any report.
         case 7:
            DispatchHolder storePolicy = (DispatchHolder) target;
            Callback dispatchCb = (Callback) payload;
            Object shared = Defaults.SHARED;
            LoadingViewBinder loadingViewBinder = ((LoaderBinder) storePolicy).owner.loadingViewBinder;
            Handler handler = loadingViewBinder.handler;
            if (handler != null) {
               handler.post(new Runner(loadingViewBinder, dispatchCb, 1));
            }

            break;

         case 8:
            SessionHandle dispatchReleaseCb = (SessionHandle) target;
            Format dispatchListener = (Format) payload;
            Session session = dispatchReleaseCb.owner;
            // A session is acquired only while the owner has outstanding prepares and this handle
            // is not released; the handle is then added to the owner's handles.
            if (session.prepareCount != 0) {
               if (!dispatchReleaseCb.released) {
                  Looper looper = session.looper;
                  looper.getClass();
                  dispatchReleaseCb.acquiredSession =
                          session.acquire(looper, dispatchReleaseCb.dispatcher, dispatchListener, false);
                  dispatchReleaseCb.owner.handles.add(dispatchReleaseCb);
               }
            }
            break;

         case 9:
            PendingEvent releaseCb = (PendingEvent) target;
            EventRenderer dispatchRelease = (EventRenderer) payload;
            // Passes the two values held by the pending event to the renderer.
            dispatchRelease.dispatch(releaseCb.first, releaseCb.second);
            break;

         case 10:
            Guards.requireNonNull(target);
            int toDebugString = Pool.CAPACITY;
            throw null;

         // Kinds 12 and 13 forward a completed request or a cancellation to the uploader's
         // listener.
         case 12:
            UploadTask taskPolicy = (UploadTask) target;
            LoadRequest loadRequest = (LoadRequest) payload;
            taskPolicy.getClass();
            synchronized (loadRequest) {

            }

            Uploader listener = taskPolicy.listener;
            int ind12 = BundleKeys.INDEX;
            listener.onCompleted(loadRequest);
            break;

         case 13:
            taskPolicy = (UploadTask) target;
            String loadCanceled = (String) payload;

            listener = taskPolicy.listener;
            int ind13 = BundleKeys.INDEX;
            listener.onCanceled(loadCanceled);
            break;

         case 14:
            InvalidationClient observerSt = (InvalidationClient) target;
            String[] observerN = (String[]) payload;

            int observerIndx = TableTrigger.MODE;
            Intrinsics.checkNotNullParameter(observerSt, "this$0");
            Intrinsics.checkNotNullParameter(observerN, "$tables");

            TableTracker observerTracker = observerSt.tracker;

            // The table names are copied before observers are notified, so every observer receives
            // an array separate from the caller's.
            String[] observerTables = Arrays.copyOf(observerN, observerN.length);
            observerTracker.getClass();
            Intrinsics.checkNotNullParameter(observerTables, "tables");

            // Observers are walked while holding the observers lock, so registrations cannot
            // change during the pass.
            synchronized (observerTracker.observers) {
               Iterator iterator = (Iterator) observerTracker.observers.iterator();

               while (true) {
                  MapIterator mapIterator = (MapIterator) iterator;
                  if (!mapIterator.hasNext()) {
                     break;
                  }

                  Map.Entry entry = (Map.Entry) mapIterator.next();
                  Intrinsics.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                  TableObserverKey key = (TableObserverKey) entry.getKey();
                  ObserverEntry wrapper = (ObserverEntry) entry.getValue();
                  key.getClass();
                  // Keys that are TableObserverMarker instances are skipped and receive no
                  // notification.
                  if (!(key instanceof TableObserverMarker)) {
                     wrapper.notifyTables(observerTables);
                  }
               }

               Unit completion = Unit.INSTANCE;
            }

            break;

         case 15:
            QueryHandler queryHandler = (QueryHandler) target;
            String query = (String) payload;
            Intrinsics.checkNotNullParameter(queryHandler, "this$0");
            Intrinsics.checkNotNullParameter(query, "$query");
            queryHandler.getClass();
            throw null;

         case 16:
            Runnable pendingCommand = (Runnable) payload;
            Guards.requireNonNull(target);
            Intrinsics.checkNotNullParameter(pendingCommand, "$command");
            Intrinsics.checkNotNullParameter(null, "this$0");
            throw null;

         // Kind 11, negative kinds and kinds above 16 all land here; the future is cancelled with
         // interruption only when the work's result is a Failure.
         default:
            ListenableWork listenableWorker = (ListenableWork) target;
            Future future = (FutureHolder) payload;
            if (listenableWorker.resultFuture.value instanceof Failure) {
               future.cancel(true);
            }
      }
   }

}
