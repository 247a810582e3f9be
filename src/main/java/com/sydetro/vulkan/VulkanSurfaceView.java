/*
 * Hosts a Vulkan renderer in an Android SurfaceView by running a dedicated render thread that owns
 * the native context and window surface. UI-thread callbacks (surface created, changed and
 * destroyed, pause, resume, touch, redraw requests) set flags under one static lock, and several
 * of them block until the render thread acknowledges the change. The render thread loops: under
 * the lock it takes a queued runnable or decides whether to release or build the context and
 * surface, then outside the lock it creates the surface, reports size changes, forwards buffered
 * pointer samples and asks the Renderer to draw. Native code reports each present result back
 * through static fields, which drive frame pacing and recovery. setRenderer must come before the
 * lifecycle methods, which use the thread without a null check.
 */
package com.sydetro.vulkan;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class VulkanSurfaceView extends SurfaceView implements SurfaceHolder.Callback2, View.OnTouchListener
{
	/**
	 * One monitor for all instances: the flags and waits of every RenderThread go through it, so
	 * the threads of different views wake each other with notifyAll and each recheck their own
	 * conditions.
	 */
	private static final RenderLock renderLock = new RenderLock();

	/**
	 * All callbacks run on the render thread: onPointerEvent and onDrawFrame on each drawing pass,
	 * onContextCreated after a new context and its surface exist, onSurfaceChanged after a resize,
	 * and onRenderError when the loop ends with a RuntimeException.
	 */
	public interface Renderer
	{
		public void onDrawFrame(boolean continuousFrame, double elapsedTimeSec);

		public void onContextCreated();

		public void onSurfaceChanged(int width, int height);

		public void onRenderError(RuntimeException renderError);

		public void onPointerEvent(MotionSample e);
	}

	public enum RenderMode
	{
		/**
		* Render continuously
		*/
		Continuously,

		/**
		* Render only on demand
		*/
		WhenDirty,
	}

	/**
	 * Carries one pointer of a MotionEvent from the UI thread to the render thread; eventTime is
	 * the event's uptime in seconds, the same clock base that getTimeSec and the stale-move check
	 * use.
	 */
	public static class MotionSample
	{
		public MotionSample(int id, int action, float x, float y, int count, double evTime)
		{
			this.pointerId = id;
			this.action = action;
			this.x = x;
			this.y = y;
			this.pointerCount = count;
			this.eventTime = evTime;
		}

		public final int pointerId;
		public final int action;
		public final float x;
		public final float y;
		public final int pointerCount;
		public final double eventTime;
	}

	/**
	 * Static state, so there is one native context per process; native code writes framePending
	 * and presentResult through setFramePresentingResult.
	 */
	private abstract static class VulkanContext
	{
		static boolean initialized = false;
		static boolean preserveContext = true;
		/**
		 * Set true before each onDrawFrame and cleared by native code once a present finishes, so
		 * the loop can tell whether that frame actually presented.
		 */
		static boolean framePending = true;
		/**
		 * Vulkan result code of the last present, read by the switch in renderLoop.
		 */
		static int presentResult = 1;

		/**
		 * A false return makes the loop set skipRender until the SurfaceView surface is replaced.
		 */
		static native boolean createSurface(Surface surface, float screenDensity);
		static native void createContext();
		static native void destroySurface();
		static native void destroyContext();
		static native void resizeFramebuffer(int width, int height);

		/**
		 * Creates the native context when none exists. Later calls do nothing while
		 * preserveContext is true and throw otherwise.
		 */
		public static void initialize()
		{
			if(!initialized)
			{
				createContext();
				initialized = true;
			}
			else if(!preserveContext)
				throw new RuntimeException("VulkanContext is already initialized in Java.");
		}

		/**
		 * Throws when no context exists; the exception leaves renderLoop and reaches onRenderError
		 * through run.
		 */
		public static void resize(int width, int height)
		{
			if(initialized)
				resizeFramebuffer(width, height);
			else
				throw new RuntimeException("VulkanContext is not initialized in Java.");
		}

		/**
		 * Throws when nothing is initialized, so releaseContext only calls it while contextCreated
		 * is true.
		 */
		public static void shutdown()
		{
			if(initialized)
			{
				destroyContext();
				initialized = false;
			}
			else
				throw new RuntimeException("VulkanContext is not initialized in Java.");
		}

		public static int getPresentResult()
		{
			return presentResult;
		}

		public static void setFramePending()
		{
			framePending = true;
		}

		public static boolean isFramePending()
		{
			return framePending;
		}

		public static boolean isContextPreserved()
		{
			return preserveContext;
		}

		// Called from native code once a frame has been presented
		static void setFramePresentingResult(int presentResult)
		{
			// Clearing the flag tells the render loop that presentResult now holds this frame's
			// result.
			framePending = false;
			VulkanContext.presentResult = presentResult;
		}
	}

	private static class RenderLock
	{
		// Callers must already hold this lock
		public void wakeAll()
		{
			// notifyAll throws IllegalMonitorStateException when the monitor is not held; both
			// call sites run inside synchronized(renderLock).
			notifyAll();
		}

		/**
		 * Synchronized itself because run's finally block calls it outside any lock; setting
		 * exited ends every waiting loop in the UI-side methods.
		 */
		public synchronized void markExited(RenderThread thread)
		{
			thread.exited = true;
			notifyAll();
		}
	}

	static class RenderThread extends Thread
	{
		/**
		 * renderRequested starts true so the first frame is drawn even in WhenDirty mode; the 60
		 * Hz period holds only until updateFramePeriod reads the display.
		 */
		public RenderThread(WeakReference<VulkanSurfaceView> view)
		{
			width = 0;
			height = 0;
			renderRequested = true;
			renderMode = RenderMode.Continuously;
			renderPending = false;
			framePeriodMs = 1000.0f / 60.0f;
			viewRef = view;
		}

		/**
		 * Used by onSurfaceChanged to decide whether waiting for a frame can ever end.
		 */
		private boolean isRenderable()
		{
			return contextCreated && surfaceReady && shouldRender();
		}

		/**
		 * Returns false when the view has been collected, which the loop treats the same as a
		 * native surface failure.
		 */
		private boolean createWindowSurface()
		{
			VulkanSurfaceView view = viewRef.get();
			if(view == null)
			{
				return false;
			}
			DisplayMetrics metrics = view.getDisplayMetrics();
			return VulkanContext.createSurface(view.getHolder().getSurface(), metrics.density);
		}

		/**
		 * Locals carry the decisions made while holding the lock into the unlocked phase that
		 * calls native code and the Renderer.
		 */
		private void renderLoop() throws InterruptedException
		{
			contextCreated = false;
			surfaceReady = false;
			renderPending = false;
			boolean needResetContext = false;
			boolean renderFinished = false;
			boolean refreshChanged = false;
			boolean contextJustCreated = false;
			boolean createSurfaceNeeded = false;
			boolean resizeViewPort = false;
			int newWidth = 0, newHeight = 0;
			boolean continuousFrame = false;
			boolean signalRenderDone = false;
			long timeAfterRendering = 0;

			float framePeriod = 0.0f;

			Runnable eventToBroadcast = null;
			Runnable redrawCallback = null;

			// framePeriodMs is also written by onConfigChanged, so it is read under the lock.
			synchronized(renderLock)
			{
				updateFramePeriod();
			}

			try
			{
				while(true)
				{
					synchronized(renderLock)
					{
						// Each pass either returns, breaks out to do work without the lock, or
						// waits for a notify.
						while(true)
						{
							if(exitRequested)
								return;

							// Queued runnables take priority over rendering: one is taken per
							// outer pass, run outside the lock, and the loop comes back here.
							if(!queuedRunnables.isEmpty())
							{
								eventToBroadcast = queuedRunnables.remove(0);
								break;
							}
							boolean pausing = false;
							// pausing is true only on the pass where the pause state flips; the
							// notify releases the thread blocked in onPauseRequested.
							if(paused != pauseRequested)
							{
								pausing = pauseRequested;
								paused = pauseRequested;
								renderLock.notifyAll();
							}
							// refreshChanged makes the next attempt skip context creation once,
							// after which the loop waits for another notify.
							if(refreshRateStale)
							{
								releaseSurface();
								releaseContext();
								refreshRateStale = false;
								refreshChanged = true;
							}
							// Device lost: drop surface and context so they get created again
							if(needResetContext)
							{
								releaseSurface();
								releaseContext();
								needResetContext = false;
							}
							// Release the Vulkan surface
							if(pausing && surfaceReady)
							{
								releaseSurface();
							}
							// Release the Vulkan context
							if(pausing && contextCreated)
							{
								// The context is kept across a pause unless the view opted out; if
								// the view was collected it is kept.
								VulkanSurfaceView v = viewRef.get();
								if(v != null && !v.preserveVulkanContextOnPause)
								{
									releaseContext();
								}
							}
							// Have we lost the SurfaceView surface?
							if(!hasSurface && !surfaceReleased)
							{
								if(surfaceReady)
									releaseSurface();
								surfaceReleased = true;
								skipRender = false;
								renderLock.notifyAll();
							}
							// Handshake with onSurfaceCreated, which waits for surfaceReleased to
							// clear.
							if(hasSurface && surfaceReleased)
							{
								surfaceReleased = false;
								renderLock.notifyAll();
							}
							// renderFinished was set after a frame that a resize or redraw request
							// needed; renderDone wakes onResumeRequested and onSurfaceChanged.
							if(renderFinished)
							{
								renderPending = false;
								renderDone = true;
								renderLock.notifyAll();
								renderFinished = false;
							}
							// The redraw callback moves into a local so it runs after the next
							// frame, or at once below when nothing can render.
							if(pendingRunnable != null)
							{
								redrawCallback = pendingRunnable;
								pendingRunnable = null;
							}
							if(shouldRender())
							{
								if(!contextCreated)
								{
									if (refreshChanged)
										refreshChanged = false;
									else
									{
										try
										{
											VulkanSurfaceView v = viewRef.get();
											if(v != null)
												VulkanContext.initialize();
										}
										catch(RuntimeException ex)
										{
											// Waiters are woken before the exception escapes; run
											// then reports it and marks the thread exited.
											renderLock.wakeAll();
											throw ex;
										}
										contextCreated = true;
										renderLock.notifyAll();
										contextJustCreated = true;
									}
								}
								// surfaceReady is set before the native surface exists;
								// createSurfaceNeeded makes the unlocked phase create it.
								if(contextCreated && !surfaceReady)
								{
									surfaceReady = true;
									createSurfaceNeeded = true;
									resizeViewPort = true;
								}
								if(surfaceReady)
								{
									if(sizeChanged)
									{
										// Size is copied under the lock because onSurfaceChanged
										// writes width and height from the UI thread.
										newWidth = width;
										newHeight = height;
										renderPending = true;
										sizeChanged = false;
										resizeViewPort = true;
									}
									// True only for an unrequested frame in Continuously mode; a
									// frame caused by a resize, resume or redraw request reports
									// false.
									continuousFrame = renderMode == RenderMode.Continuously && !renderRequested;
									framePeriod = framePeriodMs;
									renderRequested = false;
									renderLock.notifyAll();
									// renderPending comes from a resize or redraw request;
									// signalRenderDone makes the next locked pass report
									// renderDone after this frame.
									if(renderPending)
									{
										signalRenderDone = true;
									}
									break;
								}
							}
							else if(redrawCallback != null)
							{
								// Runs while holding the lock because no frame will be drawn to
								// follow it.
								redrawCallback.run();
								redrawCallback = null;
							}
							renderLock.wait();
						}
					}
					if(eventToBroadcast != null)
					{
						eventToBroadcast.run();
						eventToBroadcast = null;
						continue;
					}

					if(createSurfaceNeeded)
					{
						// On failure createSurfaceNeeded stays set and skipRender blocks rendering
						// until the SurfaceView surface is lost and recreated.
						if(!createWindowSurface())
						{
							synchronized(renderLock)
							{
								surfaceFailed = true;
								skipRender = true;
								renderLock.notifyAll();
							}
							continue;
						}
						// createSurfaceNeeded is cleared under the lock and waiters are woken.
						synchronized(renderLock)
						{
							surfaceFailed = true;
							renderLock.notifyAll();
							createSurfaceNeeded = false;
						}
					}

					// Runs after surface creation so the renderer sees a context that already has
					// its surface.
					if(contextJustCreated)
					{
						VulkanSurfaceView v = viewRef.get();
						if(v != null)
						{
							v.renderer.onContextCreated();
						}
						contextJustCreated = false;
					}

					// Uses the size captured under the lock; without a size change the last
					// captured values are reused.
					if(resizeViewPort)
					{
						VulkanContext.resize(newWidth, newHeight);
						VulkanSurfaceView v = viewRef.get();
						if(v != null)
						{
							v.renderer.onSurfaceChanged(newWidth, newHeight);
						}
						resizeViewPort = false;
					}

					VulkanSurfaceView v = viewRef.get();
					if(v != null)
					{
						// Buffered pointer samples reach the renderer before it draws.
						dispatchPointerEvents();
						VulkanContext.setFramePending();
						v.renderer.onDrawFrame(continuousFrame, v.getTimeSec());

						if(redrawCallback != null)
						{
							redrawCallback.run();
							redrawCallback = null;
						}

						// Pacing applies only when a present completed during the frame. At 60 Hz
						// framePeriod is about 16.67 ms; if 10 ms passed since the last timestamp
						// the thread sleeps round(6.67) = 7 ms. timeAfterRendering starts at 0, so
						// the first delay is negative and no sleep happens.
						if(!VulkanContext.isFramePending())
						{
							float delay = framePeriod - (SystemClock.uptimeMillis() - timeAfterRendering);
							if(delay > 0)
								Thread.sleep(Math.round(delay));
							timeAfterRendering = SystemClock.uptimeMillis();

							int code = VulkanContext.getPresentResult();

							// Suboptimal is treated as success; device lost makes the next locked
							// pass release surface and context so both are rebuilt; surface lost
							// stops rendering until the SurfaceView surface goes away.
							switch(code)
							{
							case 0 /* VK_SUCCESS */:
								break;
							case 1000001003 /* VK_SUBOPTIMAL_KHR */:
								break;
							case -4 /* VK_ERROR_DEVICE_LOST */:
								needResetContext = true;
								break;
							case -1000000000 /* VK_ERROR_SURFACE_LOST_KHR */:
								synchronized(renderLock)
								{
									skipRender = true;
									renderLock.notifyAll();
								}
								break;
							default:
								Log.w("GLThread", "Present content on screen error: " + code);
								break;
							}
						}
					}

					// Reported on the next locked pass, so waiters wake only after the whole
					// frame, callback included, has run.
					if(signalRenderDone)
					{
						renderFinished = true;
						signalRenderDone = false;
					}
				}
			}

			finally
			{
				// On exit the context is destroyed only when it is not preserved.
				synchronized (renderLock)
				{
					if(!VulkanContext.isContextPreserved())
						releaseContext();
				}
			}
		}

		/**
		 * Each poll takes the lock briefly, so the UI thread can keep adding samples while the
		 * renderer handles them. maxInputGapSec is two frame periods, about 0.033 s at 60 Hz. A
		 * move is dropped only when it is not the first move of this dispatch, is older than that
		 * gap, and the next sample is another move, so the latest position always arrives.
		 */
		private void dispatchPointerEvents()
		{
			VulkanSurfaceView view = viewRef.get();
			if(view != null)
			{
				MotionSample event;
				MotionSample nextEvent;
				final double maxInputGapSec = (framePeriodMs / 1000.0f) * 2.0f;
				boolean firstEventInQueue = true;
				boolean isGapOverlimit = false;
				boolean dispatchCurrentEvent = false;
				event = pollPointerEvent();	// Get the oldest event in list
				while(event != null)
				{
					nextEvent = pollPointerEvent();
					dispatchCurrentEvent = true;
					if(event.action == MotionEvent.ACTION_MOVE)
					{
						isGapOverlimit = (firstEventInQueue == false) && ((SystemClock.uptimeMillis() / 1000.0) - event.eventTime) > maxInputGapSec;
						firstEventInQueue = false;
						boolean lastPointerMoveEvent = (nextEvent == null)
								|| (nextEvent.action != MotionEvent.ACTION_MOVE);
						// Stale move events followed by another move are dropped
						dispatchCurrentEvent = !isGapOverlimit || lastPointerMoveEvent;
					}
					if(dispatchCurrentEvent)
					{
						view.renderer.onPointerEvent(event);
					}
					event = nextEvent;
				}
			}
		}

		private MotionSample pollPointerEvent()
		{
			synchronized (renderLock)
			{
				return pendingPointerEvents.poll();
			}
		}

		/**
		 * Rendering needs an unpaused, non-skipped surface of positive size, and either an
		 * explicit request or Continuously mode.
		 */
		private boolean shouldRender()
		{
			return !paused && hasSurface && !skipRender && ((width > 0) && (height > 0)) &&
					(renderRequested || (renderMode == RenderMode.Continuously));
		}

		private void releaseContext()
		{
			if(contextCreated)
			{
				VulkanContext.shutdown();
				contextCreated = false;
				renderLock.wakeAll();
			}
		}

		/**
		 * surfaceReady is cleared before the native call so a repeated release does nothing.
		 */
		private void releaseSurface()
		{
			if(surfaceReady)
			{
				surfaceReady = false;
				VulkanContext.destroySurface();
			}
		}

		/**
		 * Converts the refresh rate into a period: 60 Hz gives 16.67 ms, 120 Hz gives 8.33 ms.
		 * Callers hold renderLock.
		 */
		private void updateFramePeriod()
		{
			View view = viewRef.get();
			if(null != view)
			{
				framePeriodMs = (1000.0f) / ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getRefreshRate();
			}
		}

		public RenderMode getRenderMode()
		{
			synchronized (renderLock)
			{
				return renderMode;
			}
		}

		public void onConfigChanged()
		{
			synchronized (renderLock)
			{
				updateFramePeriod();
			}
		}

		/**
		 * Blocks the caller until the loop has seen the pause or the thread has exited; an
		 * interrupt restores the flag and the wait continues.
		 */
		public void onPauseRequested()
		{
			synchronized (renderLock)
			{
				pauseRequested = true;
				renderLock.notifyAll();
				while(!exited && !paused)
				{
					try
					{
						renderLock.wait();
					}
					catch(InterruptedException e)
					{
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		/**
		 * renderRequested forces a frame even in WhenDirty mode, and the caller waits until that
		 * frame is done, the thread exits, or the loop is still paused.
		 */
		public void onResumeRequested()
		{
			synchronized (renderLock)
			{
				pauseRequested = false;
				renderRequested = true;
				renderDone = false;
				renderLock.notifyAll();
				while(!exited && paused && !renderDone)
				{
					try
					{
						renderLock.wait();
					}
					catch(InterruptedException e)
					{
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		/**
		 * A call from the render thread itself skips the wait, since it could never be satisfied;
		 * otherwise the caller waits only while a frame can actually be rendered.
		 */
		public void onSurfaceChanged(int w, int h)
		{
			synchronized (renderLock)
			{
				width = w;
				height = h;
				sizeChanged = true;
				renderRequested = true;
				renderDone = false;

				if(Thread.currentThread() != this)
				{
					renderLock.notifyAll();
					while(!exited && !paused && !renderDone && isRenderable())
					{
						try
						{
							renderLock.wait();
						}
						catch(InterruptedException e)
						{
							Thread.currentThread().interrupt();
						}
					}
				}
			}
		}

		/**
		 * Waits until the loop notices the new surface by clearing surfaceReleased, or until
		 * surfaceFailed is set.
		 */
		public void onSurfaceCreated()
		{
			synchronized (renderLock)
			{
				hasSurface = true;
				surfaceFailed = false;
				renderLock.notifyAll();
				while(surfaceReleased && !surfaceFailed && !exited)
				{
					try
					{
						renderLock.wait();
					}
					catch(InterruptedException e)
					{
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		/**
		 * Waits until the loop has released the Vulkan surface, so native code stops using the
		 * surface before the holder's one is gone.
		 */
		public void onSurfaceDestroyed()
		{
			synchronized (renderLock)
			{
				hasSurface = false;
				renderLock.notifyAll();
				while(!surfaceReleased && !exited)
				{
					try
					{
						renderLock.wait();
					}
					catch(InterruptedException e)
					{
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		/**
		 * Runnables run on the render thread in FIFO order, ahead of further rendering.
		 */
		public void queueRunnable(Runnable r)
		{
			if(r == null)
			{
				throw new IllegalArgumentException("r must not be null");
			}

			synchronized (renderLock)
			{
				queuedRunnables.add(r);
				renderLock.notifyAll();
			}
		}

		/**
		 * Called on the UI thread; activePointers holds the last sample per pointer id and is
		 * touched only here, without the lock. Duplicate input is rejected with false: a move for
		 * an unknown pointer or at an unchanged position, an up for an unknown pointer, or a down
		 * for one already down. true means the sample was queued.
		 */
		public boolean onPointerEvent(MotionSample e)
		{
			if(e == null)
			{
				throw new IllegalArgumentException("e must not be null");
			}
			MotionSample otherEvent = null;
			int arrayIndex = 0;
			Iterator<MotionSample> li = activePointers.iterator();
			while(li.hasNext())
			{
				otherEvent = li.next();
				if(otherEvent.pointerId == e.pointerId)
				{
					break;
				}
				otherEvent = null;
				++arrayIndex;
			}

			switch(e.action)
			{
			case MotionEvent.ACTION_MOVE:
				if(otherEvent == null)
				{
					return false;
				}
				if((otherEvent.x != e.x || otherEvent.y != e.y))
				{
					activePointers.set(arrayIndex, e);
				}
				else
				{
					return false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if(otherEvent == null)
				{
					return false;
				}
				activePointers.remove(arrayIndex);
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				if(otherEvent != null)
				{
					return false;
				}
				// push adds at the head; the id search above does not depend on order.
				activePointers.push(e);
				break;
			}

			synchronized (renderLock)
			{
				// Guarded by the lock because the render thread polls this list.
				pendingPointerEvents.add(e);
			}

			return true;
		}

		/*
		 * Waits for the thread to finish. Must not be called on the renderer thread
		 */
		public void requestExitAndWait()
		{
			synchronized (renderLock)
			{
				// exitRequested is checked first in each locked pass, so queued runnables and
				// pending frames are abandoned.
				exitRequested = true;
				renderLock.notifyAll();
				while(!exited)
				{
					try
					{
						renderLock.wait();
					}
					catch(InterruptedException e)
					{
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		/**
		 * Requests a redraw; the callback runs after the next frame is drawn, or at once if nothing can be rendered
		 */
		public void requestRedrawWithCallback(Runnable r)
		{
			synchronized (renderLock)
			{
				// A call from the render thread stores nothing; a newer callback replaces any one
				// not yet taken.
				if(Thread.currentThread() != this)
				{
					renderPending = true;
					renderRequested = true;
					renderDone = false;
					pendingRunnable = r;
					renderLock.notifyAll();
				}
			}
		}

		@Override
		public void run()
		{
			// A RuntimeException is handed to the renderer and an interrupt ends the thread
			// quietly; markExited in the finally block always releases blocked callers.
			setName("GLThread" + getId());

			try
			{
				renderLoop();
			}
			catch(RuntimeException e)
			{
				if(viewRef != null)
				{
					VulkanSurfaceView view = viewRef.get();
					if(view != null)
						view.renderer.onRenderError(e);
				}
			}
			catch(InterruptedException ignored)
			{}
			finally
			{
				renderLock.markExited(this);
			}
		}

		public void setRenderMode(RenderMode renderMode)
		{
			synchronized (renderLock)
			{
				this.renderMode = renderMode;
				renderLock.notifyAll();
			}
		}

		private final WeakReference<VulkanSurfaceView> viewRef;
		private final ArrayList<Runnable> queuedRunnables = new ArrayList<>();
		/**
		 * Touched only by the UI thread in onPointerEvent.
		 */
		private final LinkedList<MotionSample> activePointers = new LinkedList<>();
		private final LinkedList<MotionSample> pendingPointerEvents = new LinkedList<>();

		/**
		 * These fields are read and written under renderLock.
		 */
		private boolean exitRequested;
		private boolean pauseRequested;
		private boolean paused;
		private boolean surfaceReady;
		private boolean contextCreated;
		private boolean hasSurface;
		private boolean surfaceReleased;
		private boolean skipRender;
		private boolean exited;
		private boolean renderRequested;
		private RenderMode renderMode;
		private boolean renderDone;
		private int width;
		private int height;
		/**
		 * Starts true so the first surface triggers a resize with the reported size.
		 */
		private boolean sizeChanged = true;
		private Runnable pendingRunnable = null;
		private boolean renderPending;
		private boolean surfaceFailed;
		private boolean refreshRateStale;
		private float framePeriodMs;
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Stops the render thread and waits for it to exit.
		if(renderThread != null)
		{
			renderThread.requestExitAndWait();
		}
		super.finalize();
	}

	/**
	 * Blocks until the render thread has paused.
	 */
	public void onPause()
	{
		renderThread.onPauseRequested();
	}

	public boolean getPreserveVulkanContextOnPause()
	{
		return preserveVulkanContextOnPause;
	}

	public RenderMode getRenderMode()
	{
		return renderThread.getRenderMode();
	}

	public Renderer getRenderer()
	{
		return renderer;
	}

	public void onResume()
	{
		// Blocks until a frame is drawn after resuming, or the thread exits.
		renderThread.onResumeRequested();
	}

	public void queueEvent(Runnable runnable)
	{
		renderThread.queueRunnable(runnable);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Re-reads the display refresh rate for frame pacing.
		if(renderThread != null)
			renderThread.onConfigChanged();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if(renderThread != null)
		{
			// Stops the render thread and waits for it before detaching.
			renderThread.requestExitAndWait();
		}
		super.onDetachedFromWindow();
	}

	/*
	 * Get current display metrics of this View
	 */
	private DisplayMetrics getDisplayMetrics()
	{
		return getContext().getResources().getDisplayMetrics();
	}

	/*
	 * Touch event listener for forwarding touch events from main thread to Vulkan rendering thread
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		// A move carries every pointer, so one sample per pointer is sent; the other actions send
		// only the pointer at getActionIndex. Times go from milliseconds to seconds, and the event
		// is always consumed.
		switch(e.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			if(renderThread == null)
			{
				break;
			}
			int pointerCount = e.getPointerCount();
			int index = e.getActionIndex();
			if(e.getActionMasked() == MotionEvent.ACTION_MOVE)
			{
				/*
				 * bulk samples
				 */
				for(int i = 0; i < pointerCount; i++)
				{
					MotionSample ev = new MotionSample(e.getPointerId(i), e.getActionMasked(), e.getX(i), e.getY(i),
							pointerCount, e.getEventTime() / 1000.0);
					renderThread.onPointerEvent(ev);
				}
			}
			else
			{
				MotionSample ev = new MotionSample(e.getPointerId(index), e.getActionMasked(), e.getX(index),
						e.getY(index), pointerCount, e.getEventTime() / 1000.0);
				renderThread.onPointerEvent(ev);
			}
			break;
		}
		return true;
	}

	private double getTimeSec()
	{
		// Absolute uptime in seconds, passed as elapsedTimeSec; it is not the time since the
		// previous frame.
		return SystemClock.uptimeMillis() / 1000.0;
	}

	public VulkanSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The render thread is not started here; setRenderer does that.
		registerCallbacks();
	}

	/**
	 * Control whether the Vulkan context is kept when the view is paused.
	 * <p>
	 * Defaults to true.
	 */
	public void setPreserveVulkanContextOnPause(boolean preserveVulkanContextOnPause)
	{
		this.preserveVulkanContextOnPause = preserveVulkanContextOnPause;
	}

	public void setRenderMode(RenderMode renderMode)
	{
		renderThread.setRenderMode(renderMode);
	}

	/**
	 * Set the renderer associated with this view. Also starts the thread that
	 * does the rendering.
	 */
	public void setRenderer(Renderer renderer)
	{
		// A second call throws before the renderer is replaced.
		checkRendererNotSet();
		this.renderer = renderer;
		// A weak reference, so the thread does not keep the view reachable.
		renderThread = new RenderThread(weakSelf);
		renderThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		if(renderThread != null)
			renderThread.onSurfaceChanged(w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		renderThread.onSurfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		renderThread.onSurfaceDestroyed();
	}

	@Override
	public void surfaceRedrawNeededAsync(SurfaceHolder h, Runnable trigger)
	{
		// The trigger runs after the next frame, or at once when nothing can render.
		if(renderThread != null)
			renderThread.requestRedrawWithCallback(trigger);
	}

	private void checkRendererNotSet()
	{
		if(renderThread != null)
		{
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}

	private void registerCallbacks()
	{
		getHolder().addCallback(this);
		setOnTouchListener(this);
	}

	/**
	 * Does nothing; redraws are handled by surfaceRedrawNeededAsync.
	 */
	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder)
	{}

	/**
	 * Read by the render thread without the lock when deciding whether to drop the context on
	 * pause.
	 */
	boolean preserveVulkanContextOnPause = true;
	private RenderThread renderThread = null;
	private Renderer renderer = null;
	private final WeakReference<VulkanSurfaceView> weakSelf = new WeakReference<>(this);
}
