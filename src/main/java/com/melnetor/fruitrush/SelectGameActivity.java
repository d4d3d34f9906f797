/*
 * Game-selection screen with a player-count spinner, a start button and a rules button for each
 * game variant, and a menu button. startGame swaps the layout for a loading label and runs
 * GameStartRunnable on a new thread. onStart swaps them back when the activity returns to view.
 * The rules and notice dialogs are managed dialogs that are filled in onPrepareDialog from id
 * fields set just before showDialog. The rules ids are kept across recreation through instance
 * state.
 */
package com.melnetor.fruitrush;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.a.a.e;
import com.melnetor.fruitrush.game.GameFactory;
import com.melnetor.fruitrush.ai.ComputerPlayer;
import com.melnetor.vruitrushdemo.R;

public class SelectGameActivity extends Activity {

    /**
     * Dialog ids dispatched in onCreateDialog and onPrepareDialog.
     */
    protected static final int DIALOG_GAME_RULES = 0;
    protected static final int DIALOG_NOTIFY = 1;

    private TextView loadingView;
    private ViewGroup mainLayout;

    MyApplication application;

    /**
     * String resource ids for the rules dialog title and body. They are 0 until set, and
     * getString(0) throws, which the catch in onPrepareDialog absorbs.
     */
    private int gameStringId;
    private int rulesStringId;
    Spinner playerSpinner;
    /**
     * Message and button string ids for the shared notice dialog, written by the three show*Dialog
     * methods.
     */
    private int dialogTitleId;
    private int dialogButtonId;

    private Drawable createBackground() {
        return new FruitBackgroundDrawable(this);
    }

    /**
     * The ids are stored before showDialog because onPrepareDialog reads them on every display,
     * even when the dialog object is reused.
     */
    protected void showGameDialog(int gameStringId, int rulesStringId) {
        this.gameStringId = gameStringId;
        this.rulesStringId = rulesStringId;
        showDialog(DIALOG_GAME_RULES);
    }


    protected GameFactory gameSelection;

    /**
     * Nothing starts when no player count is selected: position -1 + 1 = 0. The game is built on a
     * separate thread so the UI thread can draw the loading label meanwhile.
     */
    protected void startGame(GameFactory gameSelection) {
        int selectedPlayers = getSelectedPlayers();
        if(selectedPlayers > 0) {
            loadingView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            mainLayout.invalidate();

            new Thread(new GameStartRunnable(this, gameSelection)).start();
        }
    }

    /**
     * Spinner position 0 means one player, position 1 means two, and so on.
     */
    final int getSelectedPlayers() {
        return playerSpinner.getSelectedItemPosition() + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the rules ids so a rules dialog rebuilt after recreation shows the same game.
        if(savedInstanceState != null) {
            gameStringId = savedInstanceState.getInt("EXTRA_SELECTED_GAME_STRING_ID");
            rulesStringId = savedInstanceState.getInt("EXTRA_SELECTED_RULES_STRING_ID");
        }

        application = (MyApplication) getApplication();

        setContentView(R.layout.selectgame);
        findViewById(R.id.selectgame_frame).setBackgroundDrawable(createBackground());

        mainLayout = (ViewGroup) findViewById(R.id.selectgame_main);
        loadingView = (TextView) findViewById(R.id.selectgame_loading);
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.setTypeface(application.getTypeface());

        ((TextView) findViewById(R.id.selectgame_headline)).setTypeface(application.getTypeface());
        ((TextView) findViewById(R.id.selectgame_numplayers_label)).setTypeface(application.getTypeface());
        ((TextView) findViewById(R.id.selectgame_selectgame_label)).setTypeface(application.getTypeface());
        playerSpinner = ((Spinner) findViewById(R.id.selectgame_numplayers_spinner));
        String[] numplayers = getResources().getStringArray(R.array.num_players);
        // Items are added in resource order, so item i stands for i + 1 players, matching
        // getSelectedPlayers.
        ArrayAdapter adapter = new FontArrayAdapter(this, this, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        for(String np : numplayers) {
            adapter.add(np);
        }
        playerSpinner.setAdapter(adapter);
        playerSpinner.setOnItemSelectedListener(new GameSpinnerListener(this));

        // A single ComputerPlayer is shared by every start listener on this screen.
        ComputerPlayer computerPlayer = new ComputerPlayer();

        Button b;

        b = (Button) findViewById(R.id.button_game_beginner);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new GameTypeStartClickListener(this, computerPlayer));

        b = (Button) findViewById(R.id.button_game_beginner_rules);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new BeginnerClickListener(this));

        b = (Button) findViewById(R.id.button_game_beginner_directional);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new ModeInfoClickListener(this, computerPlayer));

        b = (Button) findViewById(R.id.button_game_beginner_directional_rules);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new BeginnerRulesClickListener(this));

        b = (Button) findViewById(R.id.button_game_standard);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new ModeStartClickListener(this, computerPlayer));

        b = (Button) findViewById(R.id.button_game_standard_rules);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new StandardRulesClickListener(this));

        b = (Button) findViewById(R.id.button_game_standard_directional);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new ModeSelectClickListener(this, computerPlayer));

        b = (Button) findViewById(R.id.button_game_standard_directional_rules);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new StandardDirectionalClickListener(this));

        b = (Button) findViewById(R.id.button_game_expert_a);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new GameTypeClickListener(this, computerPlayer));

        b = (Button) findViewById(R.id.button_game_expert_rules);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new ExpertClickListener(this));

        b = (Button) findViewById(R.id.button_menu);
        b.setTypeface(application.getTypeface());
        b.setOnClickListener(new ReturnToMenuClickListener(this));
        
    }
	
    /**
     * Called once per id. The activity keeps the returned dialog and reuses it.
     */
    @Override
    protected Dialog onCreateDialog(int type) {
        switch(type) {
            case DIALOG_GAME_RULES:
                return new RulesDialog(this);
            case DIALOG_NOTIFY:
                return new UpgradeDialog(this, application);
            default:
                return super.onCreateDialog(type);
        }
    }

    /**
     * Runs before every display. Any exception, such as an unset string id, is printed instead of
     * ending the activity.
     */
    @Override
    protected void onPrepareDialog(int type, Dialog dialog) {
    	try {
	        switch(type) {
	            case DIALOG_GAME_RULES:
	                RulesDialog rulesDialog = (RulesDialog) dialog;
	                rulesDialog.setRulesText(getString(rulesStringId));
	                rulesDialog.setDialogTitle(getString(gameStringId));
	                break;
	            case DIALOG_NOTIFY:
	                UpgradeDialog upgradeDialog = (UpgradeDialog) dialog;
	                upgradeDialog.setMessage(getString(dialogTitleId));
	                upgradeDialog.setCloseButtonText(getString(dialogButtonId));
	                // The dismiss listener is attached each time the notice dialog is prepared.
	                upgradeDialog.setOnDismissListener(new DismissListener(this));
	                break;
	        }
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens MenuActivity on top of this screen and consumes the event.
        if(keyCode==KeyEvent.KEYCODE_MENU){
            MenuActivity.start(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    

    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("EXTRA_SELECTED_GAME_STRING_ID", gameStringId);
        outState.putInt("EXTRA_SELECTED_RULES_STRING_ID", rulesStringId);
    }

    final void showPlayerBlockedDialog() {
        dialogTitleId = R.string.dialog_upgrade_line1_player_blocked;
        dialogButtonId = R.string.close;
        showDialog(DIALOG_NOTIFY);    
    }
        
    final void showGameBlockedDialog() {
        dialogTitleId = R.string.dialog_upgrade_line1_game_blocked;
        dialogButtonId = R.string.close;
        showDialog(DIALOG_NOTIFY);    
    }
        
    /**
     * Unlike the two blocked notices, this one labels its button "continue" rather than "close".
     */
    final void showGameNagDialog() {
        dialogTitleId = R.string.dialog_upgrade_line1_game_nag;
        dialogButtonId = R.string.dialog_upgrade_button_continue;
        showDialog(DIALOG_NOTIFY);    
    }

    /**
     * Undoes startGame's visibility swap so the selection screen is usable again on return.
     */
    @Override
    protected void onStart() {
    	super.onStart();

    	e.a(this, "YOUR_ANALYTICS_API_KEY");
        loadingView.setVisibility(View.INVISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        mainLayout.invalidate();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	e.a(this);
    }

}
