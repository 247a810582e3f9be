/*
 * Plays a looping video onto a TextureView and covers it with a thumbnail image until frames
 * arrive. Playback can begin only once the TextureView's surface exists: onSurfaceTextureAvailable
 * starts it if a URI is already set and records surfaceReady. Later URI changes post a restart
 * that checks the surface is still available. Each start releases any earlier player and creates a
 * MediaPlayer for videoUri that draws into a Surface over the SurfaceTexture and restarts on
 * completion. The thumbnail fades out once frames update while the player is playing, and playback
 * is released when the surface is destroyed or the view detaches.
 */
package com.sydetro.touchretouch.CustomViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class TRVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private TextureView       textureView;
    private MediaPlayer       mediaPlayer;
    private Surface           surface;
    private Uri               videoUri;
    private ImageView         thumbnail;
    /**
     * Set once the first surface arrives, which lets the URI setters schedule playback. The posted
     * task still checks isAvailable because the surface can be gone by then.
     */
    private boolean           surfaceReady;
    /**
     * True while the fade animation runs, so frame updates do not start a second fade.
     */
    private boolean           thumbnailFading;
    /**
     * Start position in milliseconds, applied when the player reports it is prepared.
     */
    private int               videoMillis;

    private CompletionListener completionListener;

    public interface PreparedListener {

    }

    public interface CompletionListener {
        void onCompletion( );
    }

    public TRVideoView( Context context , AttributeSet attrs ) {
        super( context , attrs );
        initView( context );
    }

    private void fadeOutThumbnail( ) {
        // Animates from the current alpha, so a partly faded thumbnail continues from where it is
        // and reaches 0 in 50 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat( thumbnail , View.ALPHA ,
                                                          thumbnail.getAlpha( ) , 0.f );
        animator.setDuration( 50 );
        animator.setInterpolator( new LinearInterpolator( ) );
        animator.addListener( new AnimatorListenerAdapter( ) {
            @Override
            public void onAnimationStart( Animator animation ) {
                thumbnailFading = true;
            }

            @Override
            public void onAnimationEnd( Animator animation ) {
                thumbnailFading = false;
            }
        } );
        animator.start( );
    }

    /**
     *  Initialize UI elements.
     */
    private void initView( Context context ) {
        textureView = new TextureView( context );
        textureView.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT ) );
        thumbnail = new ImageView( context );
        thumbnail.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT ) );
        thumbnail.setScaleType( ImageView.ScaleType.FIT_XY );

        addView( textureView );
        // Added second, so the thumbnail draws above the video.
        addView( thumbnail );

        textureView.setSurfaceTextureListener( this );
    }

    private void startPlayback( SurfaceTexture surfaceTexture ) {
        // A player from an earlier start is released first, and its Surface.
        stopPlayback( );
        // The Surface wraps the TextureView's SurfaceTexture so the player's frames appear in the
        // view.
        surface = new Surface( surfaceTexture );
        try {
            mediaPlayer = MediaPlayer.create( getContext( ) , videoUri );
            mediaPlayer.setSurface( surface );
            // Restarts playback at the end, which loops the video, and then tells the completion
            // listener.
            mediaPlayer.setOnCompletionListener( mp -> {
                mp.start( );
                if( completionListener != null ) {
                    completionListener.onCompletion( );
                }
            } );
            mediaPlayer.setOnPreparedListener( mp -> {
                // SEEK_CLOSEST seeks to the frame nearest videoMillis rather than a sync frame
                // before playback starts.
                mediaPlayer.seekTo( videoMillis , MediaPlayer.SEEK_CLOSEST );
                mp.start( );
            } );
        }
        catch( Exception e ) {
            // Any failure while creating or configuring the player is printed and not passed on to
            // the caller.
            e.printStackTrace( );
        }
    }

    /**
     *  Gets current time position in video.
     */
    public int getVideoMillis( ) {
        // Returns 0 when no player exists, such as before the surface is ready or after
        // stopPlayback.
        if( mediaPlayer != null ) {
            return mediaPlayer.getCurrentPosition( );
        }
        return 0;
    }

    /**
     *  Set the video URI and restart playback if the surface is ready.
     */
    public void updateVideoUri( Uri uri ) {
        // A null URI is ignored and the current one is kept.
        if( uri != null ) {
            videoUri = uri;
            // Unlike setVideoUri, this restarts playback even for an unchanged URI. Before the
            // surface is ready the URI is only stored, and onSurfaceTextureAvailable starts it.
            if( surfaceReady ) {
                textureView.post( ( ) -> {
                    if( textureView.isAvailable( ) ) {
                        startPlayback( textureView.getSurfaceTexture( ) );
                    }
                } );
            }
        }
    }

    /**
     *  Stop video and release the media player and its Surface.
     */
    public void stopPlayback( ) {
        // The Surface is released only together with a player, and clearing mediaPlayer makes a
        // second call do nothing.
        if( mediaPlayer != null ) {
            mediaPlayer.stop( );
            mediaPlayer.release( );
            surface.release( );
            mediaPlayer = null;
        }
    }

    /**
     *  Set thumbnail visible.
     */
    public void showThumbnail( ) {
        // Covers the video again; the next frame update while playing fades it out again.
        thumbnail.setAlpha( 1.f );
    }

    @Override
    protected void onDetachedFromWindow( ) {
        stopPlayback( );
        super.onDetachedFromWindow( );
    }

    @Override
    public void onSurfaceTextureAvailable( @NonNull SurfaceTexture surfaceTexture , int width , int height ) {
        // Starts only if a URI arrived earlier; otherwise the URI setters start playback once they
        // see surfaceReady.
        if( videoUri != null ) {
            startPlayback( surfaceTexture );
        }
        surfaceReady = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged( SurfaceTexture surfaceTexture , int width , int height ) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed( SurfaceTexture surfaceTexture ) {
        // The player is released first, then TextureView releases the SurfaceTexture itself.
        stopPlayback( );
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated( SurfaceTexture surfaceTexture ) {
        // Check and fade-out thumbnail after playback starts.
        if( !thumbnailFading && thumbnail.getAlpha( ) > 0.f
            && mediaPlayer != null && mediaPlayer.isPlaying( ) ) {
            fadeOutThumbnail( );
        }
    }

    /**
     *  Set completion listener.
     */
    public void setOnCompletionListener( CompletionListener listener ) {
        completionListener = listener;
    }

    /**
     *  Set prepared listener.
     */
    public void setOnPreparedListener( PreparedListener listener ) {

    }

    public void setVideoMillis( int millis ) {
        videoMillis = millis;
    }

    /**
     * Set thumbnail drawable and make it visible.
     */
    public void setVideoThumbnail( Drawable drawable ) {
        thumbnail.setImageDrawable( drawable );
        thumbnail.setAlpha( 1.f );
    }

    /**
     *  Set the video URI and update the video player if content is different.
     */
    public void setVideoUri( Uri uri ) {
        if( uri != null ) {
            // Compares string forms, so setting an equal URI again keeps the current playback
            // running.
            boolean different = videoUri == null || !videoUri.toString( ).equals( uri.toString( ) );
            videoUri = uri;
            if( surfaceReady && different ) {
                textureView.post( ( ) -> {
                    if( textureView.isAvailable( ) ) {
                        startPlayback( textureView.getSurfaceTexture( ) );
                    }
                } );
            }
        }
    }
}
