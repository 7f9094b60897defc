/*
 * Shows one centered custom toast at a time, with a Lottie animation, in three kinds: success and
 * error stay long and hint stays short, each with its own default animation. Every public overload
 * fills in the missing arguments (resource text resolved, path null, play true) and ends in
 * toast(). toast() cancels the previous toast, inflates the layout, chooses duration and animation
 * from the kind, shows the result and keeps it in sToast. init must be called with a context
 * before any other method, since all of them use sContext.
 */
package abs.view;

import abs.kit.KitCheck;
import abs.ui.R;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class Toast
{
    /**
     * Null until init runs; overloads that take a resource id dereference it at once.
     */
    private static Context sContext;
    /**
     * The toast shown last; cancel() acts on it and toast() replaces it.
     */
    private static android.widget.Toast sToast;

    private Toast()
    {

    }

    public static void init( Context context )
    {
        sContext = context;
    }

    /**
     * Catches and prints any exception from cancelling, so a caller never sees one.
     */
    public static void cancel()
    {
        try
        {
            if( sToast != null )
                sToast.cancel();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    public static android.widget.Toast success( @StringRes int id )
    {
        return success( sContext.getResources().getString( id ) );
    }

    public static android.widget.Toast success( CharSequence text )
    {
        return success( text, null, true );
    }

    public static android.widget.Toast success( @StringRes int id, boolean play )
    {
        return success( sContext.getResources().getString( id ), play );
    }

    public static android.widget.Toast success( CharSequence text, boolean play )
    {
        return success( text, null, play );
    }

    public static android.widget.Toast success( @StringRes int id, String path )
    {
        return success( sContext.getResources().getString( id ), path );
    }

    public static android.widget.Toast success( CharSequence text, String path )
    {
        return success( text, path, true );
    }

    public static android.widget.Toast success( @StringRes int id, String path, boolean play )
    {
        return success( sContext.getResources().getString( id ), path, play );
    }

    public static android.widget.Toast success( CharSequence text, String path, boolean play )
    {
        return toast( text, android.widget.Toast.LENGTH_LONG, path, play );
    }

    public static android.widget.Toast error( @StringRes int id )
    {
        return error( sContext.getResources().getString( id ) );
    }

    public static android.widget.Toast error( CharSequence text )
    {
        return error( text, null, true );
    }

    public static android.widget.Toast error( @StringRes int id, boolean play )
    {
        return error( sContext.getResources().getString( id ), play );
    }

    public static android.widget.Toast error( CharSequence text, boolean play )
    {
        return error( text, null, play );
    }

    public static android.widget.Toast error( @StringRes int id, String path )
    {
        return error( sContext.getResources().getString( id ), path );
    }

    public static android.widget.Toast error( CharSequence text, String path )
    {
        return error( text, path, true );
    }

    public static android.widget.Toast error( @StringRes int id, String path, boolean play )
    {
        return error( sContext.getResources().getString( id ), path, play );
    }

    public static android.widget.Toast error( CharSequence text, String path, boolean play )
    {
        // Error is marked by passing -LENGTH_LONG, which is -1 and no real duration, so toast()
        // can tell it apart from success, which passes LENGTH_LONG.
        return toast( text, -android.widget.Toast.LENGTH_LONG, path, play );
    }

    public static android.widget.Toast hint( @StringRes int id )
    {
        return hint( sContext.getResources().getString( id ) );
    }

    public static android.widget.Toast hint( CharSequence text )
    {
        return hint( text, null, true );
    }

    public static android.widget.Toast hint( @StringRes int id, boolean play )
    {
        return hint( sContext.getResources().getString( id ), play );
    }

    public static android.widget.Toast hint( CharSequence text, boolean play )
    {
        return hint( text, null, play );
    }

    public static android.widget.Toast hint( @StringRes int id, String path )
    {
        return hint( sContext.getResources().getString( id ), path );
    }

    public static android.widget.Toast hint( CharSequence text, String path )
    {
        return hint( text, path, true );
    }

    public static android.widget.Toast hint( @StringRes int id, String path, boolean play )
    {
        return hint( sContext.getResources().getString( id ), path, play );
    }

    public static android.widget.Toast hint( CharSequence text, String path, boolean play )
    {
        // LENGTH_SHORT matches neither marker in toast(), so hints take the else branch.
        return toast( text, android.widget.Toast.LENGTH_SHORT, path, play );
    }

    private static android.widget.Toast toast( CharSequence text, int duration, String path, boolean play )
    {
        // Cancelling first makes a new toast replace the one on screen rather than wait behind it.
        cancel();
        sToast = new android.widget.Toast( sContext );
        View view = LayoutInflater.from( sContext ).inflate( R.layout.abs_toast, null );
        sToast.setView( view );
        sToast.setGravity( Gravity.CENTER, 0, 0 );
        sToast.setText( text );

        LottieAnimationView toastLav = view.findViewById( R.id.abs_toast_animation );

        // Worked case: error("x") reaches here with duration -1, gets LENGTH_LONG, and loads the
        // asset named by abs_toast_anim_error because path is null; a non-empty path would be
        // loaded instead.
        if( duration == -android.widget.Toast.LENGTH_LONG )
        {
            sToast.setDuration( android.widget.Toast.LENGTH_LONG );
            // The strong cache strategy keeps the parsed animation in Lottie's cache, so repeated
            // toasts with the same file skip parsing.
            toastLav.setAnimation( KitCheck.isEmpty( path ) ? sContext.getResources().getString( R.string.abs_toast_anim_error ) : path, LottieAnimationView.CacheStrategy.Strong );
            // Render a Composition for the JSON.
        }
        else if( duration == android.widget.Toast.LENGTH_LONG )
        {
            sToast.setDuration( android.widget.Toast.LENGTH_LONG );
            toastLav.setAnimation( KitCheck.isEmpty( path ) ? sContext.getResources().getString( R.string.abs_toast_anim_success ) : path, LottieAnimationView.CacheStrategy.Strong );
            // Render a Composition for the JSON.
        }
        else
        {
            sToast.setDuration( android.widget.Toast.LENGTH_SHORT );
            toastLav.setAnimation( KitCheck.isEmpty( path ) ? sContext.getResources().getString( R.string.abs_toast_anim_hint ) : path, LottieAnimationView.CacheStrategy.Strong );
        }
        // With play false the animation is not run; progress 1 shows its last frame as a still
        // image.
        if( play )
            toastLav.playAnimation();
        else
            toastLav.setProgress( 1 );
        sToast.show();
        VdsAgent.showToast(sToast);
        // The returned toast is the one kept in sToast, so the next Toast call cancels it.
        return sToast;
    }
}
