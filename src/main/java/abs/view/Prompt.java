/*
 * Builds and shows a dialog with an optional title, a hint text and one or two buttons. A caller
 * uses with() to get a HintBuilder, then hint() to get a ButtonBuilder, optionally button(), then
 * show(). show() puts the strings into the fragment's arguments bundle, attaches the click
 * callback, shows the fragment through the activity's support fragment manager and keeps it in
 * sPrompt so the static cancel() can dismiss it. When the view is created, bindValue reads the
 * bundle back and fills or hides each view. Button clicks go to OnPromptClick with a flag that
 * tells the sure button from the cancel button; with no callback, either button simply dismisses
 * the dialog.
 */
package abs.view;

import abs.kit.KitCheck;
import abs.ui.AbsUI;
import abs.ui.R;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class Prompt extends DialogFragment implements View.OnClickListener
{
    /**
     * Keys under which ShowBuilder.show stores the texts in the arguments bundle and bindValue
     * reads them back; both sides must use the same constants.
     */
    static final String PROMPT_TITLE = "prompt:title";
    static final String PROMPT_HINT = "prompt:hint";
    static final String PROMPT_SURE = "prompt:sure";
    static final String PROMPT_CANCEL = "prompt:cancel";

    /**
     * Holds only the most recent prompt shown through ShowBuilder.show; showing another overwrites
     * it, so cancel() reaches only that one.
     */
    static Prompt sPrompt;
    private TextView promptTitle;
    private TextView promptHint;
    private TextView promptCancel;
    private TextView promptSure;
    /**
     * Set by bindClick before the fragment is shown; when null, onClick dismisses the dialog
     * itself.
     */
    private OnPromptClick onPromptClick;

    public static Prompt.HintBuilder with( AbsUI absUI )
    {
        return new HintBuilder( absUI );
    }

    public static void cancel()
    {
        if( sPrompt != null )
            try
            {
                // getDialog() can be null once the fragment is detached; the catch swallows that
                // case. sPrompt is the last prompt shown through the builder.
                if( sPrompt.getDialog().isShowing() )
                    sPrompt.getDialog().dismiss();
                sPrompt = null;
            }
            catch( Exception ignored )
            {
            }
    }

    public static class HintBuilder
    {
        private AbsUI absUI;

        HintBuilder( AbsUI absUI )
        {
            this.absUI = absUI;
        }

        public ButtonBuilder hint( @StringRes int hint )
        {
            return hint( absUI.getResources().getString( hint ) );
        }

        public ButtonBuilder hint( String hint )
        {
            // A null title makes bindValue skip the title view, so it keeps whatever text the
            // layout gives it.
            return hint( hint, null );
        }

        public ButtonBuilder hint( @StringRes int hint, @StringRes int title )
        {
            return hint( absUI.getResources().getString( hint ), absUI.getResources().getString( title ) );
        }

        public ButtonBuilder hint( String hint, String title )
        {
            return new ButtonBuilder( absUI, hint, title );
        }
    }

    /**
     * Extends ShowBuilder so show() can be called straight after hint(); then sure and cancel stay
     * null, the cancel button is hidden and the sure button keeps its layout text.
     */
    public static class ButtonBuilder extends ShowBuilder
    {
        ButtonBuilder( AbsUI absUI, String hint, String title )
        {
            super( absUI, hint, title );
        }

        public ShowBuilder button( @StringRes int sure )
        {
            return button( absUI.getResources().getString( sure ) );
        }

        public ShowBuilder button( String sure )
        {
            return button( sure, null, null );
        }

        public ShowBuilder button( @StringRes int sure, OnPromptClick onPromptClick )
        {
            return button( absUI.getResources().getString( sure ), onPromptClick );
        }

        public ShowBuilder button( String sure, OnPromptClick onPromptClick )
        {
            return button( sure, null, onPromptClick );
        }

        // resource ids are given cancel first, then sure
        public ShowBuilder button( @StringRes int cancel, @StringRes int sure, OnPromptClick onPromptClick )
        {
            return button( absUI.getResources().getString( sure ), absUI.getResources().getString( cancel ), onPromptClick );
        }

        /**
         * Overwrites the builder's fields and returns the same object, so a second button() call
         * replaces the first; a null cancel hides the cancel button.
         */
        public ShowBuilder button( String sure, String cancel, OnPromptClick onPromptClick )
        {
            this.cancel = cancel;
            this.sure = sure;
            this.onPromptClick = onPromptClick;
            return this;
        }
    }

    public static class ShowBuilder
    {
        String hint;
        String sure;
        String cancel;
        String title;
        OnPromptClick onPromptClick;
        AbsUI absUI;

        ShowBuilder( AbsUI absUI, String hint, String title )
        {
            this.absUI = absUI;
            this.hint = hint;
            this.title = title;
        }

        public void show()
        {
            Bundle bundle = new Bundle();
            bundle.putString( PROMPT_TITLE, title );
            bundle.putString( PROMPT_HINT, hint );
            bundle.putString( PROMPT_SURE, sure );
            bundle.putString( PROMPT_CANCEL, cancel );
            Prompt prompt = new Prompt();

            prompt.setArguments( bundle );
            prompt.bindClick( onPromptClick );

            /** 允许多个propmt同时展示 */
            FragmentManager manager = absUI.getSupportFragmentManager();
            // The tag is the activity's own toString, so every prompt shown from one activity
            // carries the same tag.
            String tag = absUI.toString();
            prompt.show( manager, tag );
            VdsAgent.showDialogFragment(prompt, manager, tag);
            sPrompt = prompt;
        }
    }

    @Override public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The no-title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature( Window.FEATURE_NO_TITLE );
        return inflater.inflate( R.layout.abs_prompt, null );
    }

    @Override public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        promptTitle = view.findViewById( R.id.abs_prompt_title );
        promptHint = view.findViewById( R.id.abs_prompt_hint );
        promptCancel = view.findViewById( R.id.abs_prompt_button_cancel );
        promptSure = view.findViewById( R.id.abs_prompt_button_sure );
        // Runs after the four lookups because it writes into those views.
        bindValue();
    }

    private void bindValue()
    {
        Bundle bundle = getArguments();
        if( bundle != null )
        {
            String title = bundle.getString( PROMPT_TITLE );
            // An empty title leaves the layout's title text showing, unlike an empty hint or
            // cancel, whose views are hidden.
            if( !KitCheck.isEmpty( title ) )
            {
                promptTitle.setText( title );
            }

            String hint = bundle.getString( PROMPT_HINT );
            if( !KitCheck.isEmpty( hint ) )
            {
                promptHint.setText( hint );
            }
            else
            {
                promptHint.setVisibility( View.GONE );
                VdsAgent.onSetViewVisibility( promptHint, View.GONE );
            }

            String cancel = bundle.getString( PROMPT_CANCEL );
            if( !KitCheck.isEmpty( cancel ) )
            {
                promptCancel.setOnClickListener( this );
                promptCancel.setText( cancel );
            }
            else
            {
                promptCancel.setVisibility( View.GONE );
                VdsAgent.onSetViewVisibility( promptCancel, View.GONE );
            }

            String sure = bundle.getString( PROMPT_SURE );
            // The sure button always gets the listener and stays visible; only its text depends on
            // the bundle.
            if( !KitCheck.isEmpty( sure ) )
                promptSure.setText( sure );
            promptSure.setOnClickListener( this );
        }
    }

    @Override @Instrumented
    public void onClick( View view )
    {
        VdsAgent.onClick(this, view);
        // Only the sure and cancel buttons have this listener, so any id other than sure is a
        // cancel click. A callback, when present, gets the dialog and must dismiss it itself.
        if( view.getId() == R.id.abs_prompt_button_sure )
        {
            if( onPromptClick != null )
                onPromptClick.onClick( getDialog(), true );
            else
                getDialog().dismiss();
        }
        else if( onPromptClick != null )
            onPromptClick.onClick( getDialog(), false );
        else
            getDialog().dismiss();
    }

    public interface OnPromptClick
    {
        void onClick( Dialog dialog, boolean sure );
    }

    void bindClick( OnPromptClick onPromptClick )
    {
        this.onPromptClick = onPromptClick;
    }
}
