/*
 * One Runnable carries many kinds of deferred action. kind selects the action, and the types of
 * target and payload depend on it. run casts both to the types its case expects, so a mismatched
 * pair fails with ClassCastException. The cases cover continuing a SerialExecutor queue, font,
 * value, load and upload listener callbacks, a fragment strict-mode death penalty, acquiring a
 * session for a format, event dispatch, notifying table observers, and cancelling a future when
 * work has failed.
 */
package app.task;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.Format;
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

public final class TaskRunnable implements Runnable {
   /**
    * Any value without its own case, such as 11, falls to the default branch, which treats target
    * and payload as work and a future.
    */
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
         case 0:
            SerialExecutor serialExecutor = (SerialExecutor) target;
            Runnable command = (Runnable) payload;
            serialExecutor.getClass();

            // The finally block starts the next queued command even when this one throws, so the
            // queue keeps moving while the exception still leaves run.
            try {
               command.run();
            } finally {
               serialExecutor.scheduleNext();
            }
            break;

         case 1:
            FontCallback callback = (FontCallback) target;
            Typeface typeface = (Typeface) payload;
            // The font is delivered on whatever thread runs this runnable.
            callback.onFontRetrieved(typeface);

            break;

         case 2:
            String fragmentName = (String) target;
            Violation violation = (Violation) payload;
            Policy defaultPolicy = FragmentStrictMode.INSTANCE.getDefaultPolicy();
            Intrinsics.checkNotNullParameter(violation, "$violation");
            Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
            // The violation is logged and then thrown out of run, on whatever thread executes this
            // runnable.
            throw violation;

         case 3:
            ValueHolder holder = (ValueHolder) target;
            ValueListener valueListener = (ValueListener) payload;
            int currentValue;
            // Only the read happens under the holder's lock. The listener is called after the lock
            // is released, with the value as it was read.
            synchronized (holder.lock) {
               currentValue = holder.value;
            }
            valueListener.onValueChanged(currentValue);
            break;

         case 4:
            LoadingViewBinder errorBinder = (LoadingViewBinder) target;
            Exception error = (Exception) payload;

            ListBinder errorListener = errorBinder.listener;
            // The binder's listener receives the error.
            errorListener.onError(error);
            break;

         case 5:
            LoadingViewBinder successBinder = (LoadingViewBinder) target;
            LoadRequest request = (LoadRequest) payload;
            successBinder.getClass();
            // Taking and releasing the request's monitor makes writes done under that monitor
            // visible before the listener runs.
            synchronized (request) {

            }

            ListBinder successListener = successBinder.listener;
            successListener.onSuccess(request);
            break;

         case 6:
            LoadingViewBinder cancelBinder = (LoadingViewBinder) target;
            String loadCancelReason = (String) payload;

            ListBinder cancelListener = cancelBinder.listener;
            // The binder's listener receives the cancel reason.
            cancelListener.onCancelled(loadCancelReason);
            break;

         case 7:
            DispatchHolder dispatchHolder = (DispatchHolder) target;
            Callback dispatchCallback = (Callback) payload;
            Object shared = Defaults.SHARED;
            LoadingViewBinder loadingViewBinder = ((LoaderBinder) dispatchHolder).owner.loadingViewBinder;
            Handler handler = loadingViewBinder.handler;
            // With no handler the callback is not posted and is not run here either.
            if (handler != null) {
               handler.post(new Runner(loadingViewBinder, dispatchCallback, 1));
            }

            break;

         case 8:
            SessionHandle sessionHandle = (SessionHandle) target;
            Format format = (Format) payload;
            Session session = sessionHandle.owner;
            // Acquires only while the session's prepareCount is nonzero and the handle is not
            // released; otherwise the format is ignored.
            if (session.prepareCount != 0) {
               if (!sessionHandle.released) {
                  Looper looper = session.looper;
                  looper.getClass();
                  sessionHandle.acquiredSession =
                          session.acquire(looper, sessionHandle.dispatcher, format, false);
                  // The handle joins its session's handles only after it has acquired a session.
                  sessionHandle.owner.handles.add(sessionHandle);
               }
            }
            break;

         case 9:
            PendingEvent pendingEvent = (PendingEvent) target;
            EventRenderer renderer = (EventRenderer) payload;
            // The event's two parts are handed to the renderer unchanged.
            renderer.dispatch(pendingEvent.first, pendingEvent.second);
            break;

         case 10:
            Guards.requireNonNull(target);
            int capacity = Pool.CAPACITY;
            throw null;

         case 12:
            UploadTask uploadTask = (UploadTask) target;
            LoadRequest loadRequest = (LoadRequest) payload;
            uploadTask.getClass();
            // As in the load-success case, passing through the request's monitor comes before the
            // listener is told.
            synchronized (loadRequest) {

            }

            Uploader listener = uploadTask.listener;
            listener.onCompleted(loadRequest);
            break;

         case 13:
            uploadTask = (UploadTask) target;
            String uploadCancelReason = (String) payload;

            listener = uploadTask.listener;
            // The upload listener receives the cancel reason.
            listener.onCanceled(uploadCancelReason);
            break;

         case 14:
            InvalidationClient client = (InvalidationClient) target;
            String[] tables = (String[]) payload;

            int triggerMode = TableTrigger.MODE;
            Intrinsics.checkNotNullParameter(client, "this$0");
            Intrinsics.checkNotNullParameter(tables, "$tables");

            TableTracker tracker = client.tracker;

            // Observers receive a new array, not the caller's.
            String[] tablesCopy = Arrays.copyOf(tables, tables.length);
            tracker.getClass();
            Intrinsics.checkNotNullParameter(tablesCopy, "tables");

            // All notification happens while holding the observers collection's monitor.
            synchronized (tracker.observers) {
               Iterator iterator = (Iterator) tracker.observers.iterator();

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
                  // Marker keys are skipped, and every other observer is told which tables
                  // changed.
                  if (!(key instanceof TableObserverMarker)) {
                     wrapper.notifyTables(tablesCopy);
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

         default:
            ListenableWork listenableWork = (ListenableWork) target;
            Future future = (FutureHolder) payload;
            // The future is cancelled, with interruption, only when the work's result holds a
            // Failure; otherwise it is left alone.
            if (listenableWork.resultFuture.value instanceof Failure) {
               future.cancel(true);
            }
      }
   }

}
