/*
 * Runs one match of a ball-drop game: a libGDX render view shows the board, and Android views
 * around it hold three upper trays of balls to drop, three lower trays of pending balls and a
 * nine-slot scoreboard for the current board. Dropping a ball calls dropBall, and ShotState
 * results come back as MSG_EVENT messages on mHandler, which is also handed to the renderer's
 * AndroidUiConnector. onGameEvent uses them to move gameState through its TurnPhase values:
 * waiting for a drop, placing pending balls, the next player, a computer turn or the end of the
 * game. While the activity is paused, handler messages and turn-finishing runnables are queued in
 * pendingMessages and pendingRunnables. resumeAfterPause replays them in order once the player has
 * dismissed the unpause dialog.
 */
package com.melnetor.fruitrush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.surfaceview.RatioResolutionStrategy;
import com.melnetor.fruitrush.ai.MoveSearchTask;
import com.melnetor.fruitrush.anim.FlipAnimation;
import com.melnetor.fruitrush.game.AbstractGame;
import com.melnetor.fruitrush.game.TurnPhase;
import com.melnetor.fruitrush.game.GameFactory;
import com.melnetor.fruitrush.game.Board;
import com.melnetor.vruitrushdemo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registered with the application as a FlagListener in onCreate and removed in onDestroy, so
 * setting changes reach setBallSpeedup and setDetailedDrawMode while the screen exists.
 */
public class GameActivity extends AndroidApplication implements FlagListener {

	// Handler message ids
	static final int MSG_ADD_LOWER_BALL = 0;
	static final int MSG_EVENT = 2;
	static final int MSG_BEGIN_ROUND = 3;
	private static final int MSG_DISMISS_TOAST = 4;
	private static final int MSG_PAUSE_GRAPHICS = 5;
	private static final int MSG_RESUME_GRAPHICS = 6;
	private static final int MSG_SHOW_TOAST = 7;
	
    private FrameLayout upperContainer;
	private ViewGroup lowerContainer;
	private ViewGroup glContainer;
	UpperDropView dropView;

    private ViewGroup upperTray0;
    private ViewGroup upperTray1;
    private ViewGroup upperTray2;

    private ImageView upperTray0Img;
    private ImageView upperTray1Img;
    private ImageView upperTray2Img;

    private TextView upperCount0;
    private TextView upperCount1;
    private TextView upperCount2;

    private ViewGroup lowerTray0;
    private ViewGroup lowerTray1;
    private ViewGroup lowerTray2;

    private ImageView lowerTray0Img;
    private ImageView lowerTray1Img;
    private ImageView lowerTray2Img;

    private TextView lowerCount0;
    private TextView lowerCount1;
    private TextView lowerCount2;

    private ViewGroup upperTray;

    private TextView playerNumberView;
	LinearLayout scoreBoard;
	ScoreBoardOverlayView scoreBoardOverlay;
	public AbstractGame gameState;
	
	private ViewGroup sideView;
	private View busyAnimView;
	private Animation busyAnimation;
	/**
	 * Pixel size for ball bitmaps and scoreboard slots, set in onCreate as the first display
	 * dimension divided by 23 and truncated; for example, 720 gives 31.
	 */
	private int slotSize = 0;
	
	/**
	 * -1 means no upper tray is selected; canDropBall allows a drop only while this is negative.
	 */
	public int selectedUpperTray = -1;
    /**
     * -1 means no lower tray is selected; canDragLowerTray allows a drag only while this is
     * negative.
     */
    public int selectedLowerTray = -1;
    /**
     * Set by useUpperBall together with usedExtraBall, so both record which tray and which count
     * the last ball came from.
     */
    int lastUsedUpperTray;
    boolean usedExtraBall;
	private ToastDialog toastDialog;
	BackDialog exitDialog;
	UnpauseDialog pauseDialog;
	/**
	 * True between lowerScoreboard and the next updateScoreboardScale; computeAnimationScale reads
	 * it to pick the scale the flip animation starts from.
	 */
	private boolean scoreboardLowered;
	/**
	 * Set in finishGame before showDialog(1), read by onPrepareDialog and carried through saved
	 * instance state so a recreated win dialog still shows the result.
	 */
	private Board winningPlayer;

	/**
	 * A GameMessageHandler that routes messages to handleMessage; it is created in onCreate before
	 * the renderer's connector, which receives it.
	 */
	Handler mHandler;
	private GameFactory gameFactory;

    MoveSearchTask computerTurnTask;
	public GameScreen renderer;
	
	MyApplication app;
	
	/**
	 * Snapshot of the three pending counts taken by dropBall just before a ball is released.
	 */
	int[] savedCounts = new int[3];
	/**
	 * INITIAL until the first resume; PAUSED after onPause or a restore; PAUSED_WAITING_FOR_FOCUS
	 * while the unpause dialog is up; UNPAUSED once resumeAfterPause has run. handleMessage and
	 * runWhenResumed queue work in every state except UNPAUSED, and runWhenResumed also queues in
	 * INITIAL.
	 */
	PauseState activityState = PauseState.INITIAL;
	/**
	 * FinishTurnRunnables queued by runWhenResumed while not UNPAUSED; runDeferredTasks runs them
	 * before the queued messages.
	 */
	List pendingRunnables = new ArrayList(); 
	/**
	 * Copies of messages that arrived while paused, replayed through handleMessage in arrival
	 * order.
	 */
	private List pendingMessages = new ArrayList();

	/**
	 * The factory travels as a serializable extra and is read back by onCreate when there is no
	 * saved state. After starting the activity, it records a started event with the factory's name
	 * and index, both as strings.
	 */
	public static void launch(Activity callingActivity, GameFactory factory) {
		Intent intent = new Intent();
		intent.setClass(callingActivity, GameActivity.class);
		intent.putExtra("EXTRA_GAME_FACTORY", factory);
		callingActivity.startActivity(intent);
    	
        Map attributes = new HashMap();
    	attributes.put("name", factory.getName());
    	attributes.put("numplayers", factory.getIndex() + "");
		com.a.a.e.a("GAME_STARTED", attributes, true);

	}
	
    /**
     * Only three ShotState values are handled; any other value only refreshes the tray animations
     * at the end.
     */
    private void onGameEvent(ShotState e) {
        // Releasing a ball counts one action and marks the drop as simulating until a stable or
        // blocked result arrives.
        if (e == ShotState.BALL_RELEASED) {
            showBusyIndicator();
            gameState.incrementActions();
            gameState.setState(TurnPhase.BALL_DROP_SIMULATING);
        } else if (e == ShotState.BLOCKED_AFTER_BALL_RELEASEDX) {
        	// A blocked drop stops rendering 500 ms later and shows a 3-second message, after
        	// which a DropBallTask is posted.
        	pauseGraphicsDelayed();
        	showBlockedMessage();
        } else if (e == ShotState.STABLE_AFTER_BALL_RELEASEDX) {
        	// Once the board is stable, rendering stops after 500 ms, the busy indicator goes away
        	// and the drop is marked complete before the next step is chosen.
        	pauseGraphicsDelayed();
            hideBusyIndicator();
            gameState.setState(TurnPhase.BALL_DROP_COMPLETE);
            // With pending drops the turn goes to scoring: the game ends at once if the board is
            // complete, passes to the next player if no slot is playable, and otherwise places the
            // balls itself or lets the player drag them.
            if (gameState.hasPendingDrops()) {
                if (gameState.isBoardComplete()) {
                    finishGame();
                } else {
                    if (gameState.hasPlayableSlot()) {
                    	// Pending balls are placed for the player when the autofill preference is
                    	// on or the current board reports isOpening. The board is checked for
                    	// completeness again because placing them can fill it.
                    	if (app.isAutofillScoreboardEnabled() || gameState.getCurrentBoard().isOpening()) {
                            gameState.placePending();
                            rebuildScoreboard();
                            refreshLowerTrays();
                            lowerTray0.invalidate();
                            lowerTray1.invalidate();
                            lowerTray2.invalidate();
                            if (gameState.isBoardComplete()) {
                            	finishGame();
                            } else {
                            	advanceToNextPlayer();
                            }
                    	} else {
                    		// Otherwise the upper tray shrinks, the scoreboard grows and the
                    		// player must drag lower-tray balls onto it; onTrayDropped handles
                    		// each drop.
                    		lowerScoreboard();
                    		gameState.setState(TurnPhase.DRAGGING_LOWER_TRAY_TO_SCOREBOARD);                    		
                    	}
                    } else {
                    	advanceToNextPlayer();
                    }
                }
            } else {
                // Without pending drops, an opening board hands the turn to the computer search,
                // and any other board waits for the next drop.
                if (gameState.getCurrentBoard().isOpening()) {
                    gameState.setState(TurnPhase.COMPUTER_PLAYER_THINKING);
                    showBusyIndicator();
                    startComputerTurn();             	
                } else {
                    gameState.setState(TurnPhase.BALL_DROP_WAITING);                    
                }
            }
        }
        // Runs after every event so the pulsing tray backgrounds match the new phase.
        updateTrayAnimations();
    }

	/**
	 * Dialog id 1 is the win dialog, shown by finishGame; the framework keeps the instance, and
	 * onPrepareDialog fills in the winner each time it is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch(id) {
	    case 1:
	        dialog = new WinDialog(this);
	        break;
	    default:
	        dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Teardown is wrapped so that an exception while closing the toast, removing the listener or
	 * cancelling the search is printed instead of thrown.
	 */
	@Override
	protected void onDestroy() {
		try {
			Log.d("GameActivity", "onDestroy");
			super.onDestroy();
			dismissToast();
			app.removeListener(this);
			if (computerTurnTask != null) {
				computerTurnTask.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_preferences:
	        MyPreferencesActivity.start(this);
	        break;
		case R.id.menu_info:
			app.openInfoUrl(this);
			break;
		case R.id.menu_share:
			app.shareApp(this);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Marking PAUSED here makes later handler messages and turn finishers queue instead of
	 * running.
	 */
	@Override
	protected void onPause() {
		Log.d("GameActivity", "GameActivity #############################onPause");
		super.onPause();
		activityState = PauseState.PAUSED;
	}

	/**
	 * Runs before each display of dialog 1 and passes the stored winningPlayer to it.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		case 1:
			WinDialog winDialog = (WinDialog) dialog;
			winDialog.showResult(winningPlayer);
			break;
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		com.a.a.e.b("MENU_SHOWN");
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Rendering is stopped first. While the exit dialog is showing nothing else happens. The first
	 * resume after creation, or one that is already waiting for focus, resumes at once. Any other
	 * resume moves to PAUSED_WAITING_FOR_FOCUS and shows the unpause dialog, but only if none was
	 * created before. A restored activity starts PAUSED, so it also gets the dialog.
	 */
	@Override
	protected void onResume() {
		Log.d("GameActivity", "GameActivity #############################onResume");
		super.onResume();	
		renderer.setRunning(false);
        if ((exitDialog == null || !exitDialog.isShowing())) {
        	if (activityState != PauseState.INITIAL && activityState != PauseState.PAUSED_WAITING_FOR_FOCUS) {
        		activityState = PauseState.PAUSED_WAITING_FOR_FOCUS;
        		if (pauseDialog == null) {
        			pauseDialog = new UnpauseDialog(this);
        			pauseDialog.setOnDismissListener(new DismissClearListener(this));
        			pauseDialog.show();
                }
        	} else {
        		resumeAfterPause();
        	}
        }		
	}
	
	/**
	 * The four keys saved here are the ones onCreate reads back; the renderer's captured state
	 * returns as the GameTurn passed to the new GameScreen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("EXTRA_GAME", gameState);
		outState.putSerializable("EXTRA_GAME_FACTORY", gameFactory);
		outState.putSerializable("EXTRA_BOARD_STATE", renderer.captureState());
		outState.putSerializable("EXTRA_WINNING_PLAYER", winningPlayer);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		Log.d("GameActivity", "onStart");
		super.onStart();
		com.a.a.e.a(this, "YOUR_ANALYTICS_API_KEY");
	}
	
	@Override
	protected void onStop() {
		Log.d("GameActivity", "onStop");
		super.onStop();
		com.a.a.e.a(this);
	}

	/**
	 * Tray animations are refreshed each time the window regains focus, for example after a dialog
	 * closes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			Log.d("GameActivity", "####### Got Window Focus, pausestate= " + activityState);
			updateTrayAnimations();
		}
	}

	/**
	 * True while a move search is running or when the detailed-draw preference is on; any
	 * exception from these checks yields false.
	 */
	private boolean isDetailedDrawing() {
		boolean result = false;
	    try {
	       result = MoveSearchTask.isSearching() || app.isDetailedDrawMode();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return result;
	}

	/**
	 * Runnables run before messages, each list in the order it was filled. The caller must already
	 * have set UNPAUSED; otherwise handleMessage would add to pendingMessages while the loop is
	 * still iterating it.
	 */
	private void runDeferredTasks() {
		for (Iterator iterator = pendingRunnables.iterator(); iterator.hasNext();) {
			Runnable runnable = (Runnable) iterator.next();
			runnable.run();				
		}
		pendingRunnables.clear();
		for (Iterator iterator = pendingMessages.iterator(); iterator.hasNext();) {
			Message msg = (Message) iterator.next();
			handleMessage(msg);
		}
		pendingMessages.clear();
	}

	/**
	 * The state changes before the queues are replayed, so replayed messages are handled rather
	 * than queued again.
	 */
	protected void resumeAfterPause() {
		activityState = PauseState.UNPAUSED;
		renderer.setRunning(true);
    	runDeferredTasks();
	}	

	/**
	 * When gameState.isAvailable() is false, the scoreboard and its overlay are hidden instead of
	 * rebuilt; both tray rows are refreshed either way.
	 */
	final void refreshBoard() {
        Board b = gameState.getCurrentBoard();
        playerNumberView.setText(b.getLabel());
        if (gameState.isAvailable()) { 
	    	rebuildScoreboard();
        } else {
        	scoreBoard.setVisibility(View.INVISIBLE);
        	scoreBoardOverlay.setVisibility(View.INVISIBLE);
        }
        refreshLowerTrays();
        refreshUpperTrays();
	}

	/**
	 * The text comes from describeTray. The last argument to getBallBitmap says whether that tray
	 * is empty, so the picture changes once its balls run out.
	 */
	private void refreshUpperTrays() {
        upperCount0.setText(gameState.describeTray(0));
        upperCount1.setText(gameState.describeTray(1));
        upperCount2.setText(gameState.describeTray(2));
        upperTray0Img.setImageBitmap(app.getBallBitmap(this, 0, slotSize, gameState.isTrayEmpty(0)));
        upperTray1Img.setImageBitmap(app.getBallBitmap(this, 1, slotSize, gameState.isTrayEmpty(1)));
        upperTray2Img.setImageBitmap(app.getBallBitmap(this, 2, slotSize, gameState.isTrayEmpty(2)));
	}

	/**
	 * The indicator becomes visible every time, but it animates only when isDetailedDrawing() is
	 * true.
	 */
	final void showBusyIndicator() {
		busyAnimView.setVisibility(View.VISIBLE);
        if (isDetailedDrawing()) {
			busyAnimView.startAnimation(busyAnimation);        	
        }
	}

    /**
     * The animation is cleared before the view is hidden so the rotation does not keep running on
     * an invisible view.
     */
    private void hideBusyIndicator() {
		busyAnimView.clearAnimation();
        busyAnimView.setVisibility(View.INVISIBLE);
    }

	/**
	 * Every tray, dropView and scoreBoard background must be an AnimationDrawable, or these casts
	 * throw. Stopping always happens, but starting also needs the button-animation preference, so
	 * turning it off freezes all pulses.
	 */
	final void updateTrayAnimations() {
		boolean upperHasBall = false;
		// An upper tray pulses only when a drop is allowed and it still has a ball of that kind,
		// counting the board's own count and the shared tray count.
		if (canDropBall() && hasUpperBall(0)) {
			if (app.isButtonAnimationEnabled()) {			
				((AnimationDrawable) upperTray0.getBackground()).start();
			}
			upperHasBall = true;
		} else {
			((AnimationDrawable) upperTray0.getBackground()).stop();
		}
		if (canDropBall() && hasUpperBall(1)) {
			if (app.isButtonAnimationEnabled()) {			
				((AnimationDrawable) upperTray1.getBackground()).start();
			}
			upperHasBall = true;
		} else {
			((AnimationDrawable) upperTray1.getBackground()).stop();
		}
		if (canDropBall() && hasUpperBall(2)) {
			if (app.isButtonAnimationEnabled()) {				
				((AnimationDrawable) upperTray2.getBackground()).start();
			}
			upperHasBall = true;
		} else {
			((AnimationDrawable) upperTray2.getBackground()).stop();
		}
		// The drop area pulses if at least one upper tray does.
		if (upperHasBall) {
			if (app.isButtonAnimationEnabled()) {			
				((AnimationDrawable) dropView.getBackground()).start();
			}
		} else {
			((AnimationDrawable) dropView.getBackground()).stop();
		}
		// The lower trays and the scoreboard follow the same rules during the drag phase, using
		// the pending counts.
		boolean lowerHasBall = false;
		if (canDragLowerTray() && hasLowerBall(0)) {
			if (app.isButtonAnimationEnabled()) {			
				((AnimationDrawable) lowerTray0.getBackground()).start();
			}
			lowerHasBall = true;
		} else {
			((AnimationDrawable) lowerTray0.getBackground()).stop();
		}
		if (canDragLowerTray() && hasLowerBall(1)) {
			if (app.isButtonAnimationEnabled()) {			
				((AnimationDrawable) lowerTray1.getBackground()).start();
			}
			lowerHasBall = true;
		} else {
			((AnimationDrawable) lowerTray1.getBackground()).stop();
		}
		if (canDragLowerTray() && hasLowerBall(2)) {
			if (app.isButtonAnimationEnabled()) {				
				((AnimationDrawable) lowerTray2.getBackground()).start();
			}
			lowerHasBall = true;
		} else {
			((AnimationDrawable) lowerTray2.getBackground()).stop();
		}
		if (lowerHasBall) {
			if (app.isButtonAnimationEnabled()) {			
				((AnimationDrawable) scoreBoard.getBackground()).start();
			}
		} else {
			((AnimationDrawable) scoreBoard.getBackground()).stop();
		}
	}

	/**
	 * Clearing the reference makes repeated calls harmless; exceptions from dismiss are printed
	 * and swallowed.
	 */
	final void dismissToast() {
		try {
			if (toastDialog != null) {
	         	toastDialog.dismiss();
	         	toastDialog = null;		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any earlier toast is closed first. A duration of 0 or less keeps the toast until something
	 * dismisses it; a positive duration posts MSG_DISMISS_TOAST after that many milliseconds,
	 * which may be queued if the activity is paused.
	 */
	private void showToast(String message, int duration) {
        dismissToast();
        toastDialog = new ToastDialog(this);
        toastDialog.setMessage(message);
        toastDialog.show();
		if (duration > 0) {
			Log.d("GameActivity", "mHandler.sendEmptyMessageDelayed(MSG_DISMISS_TOAST, duration);");
			mHandler.sendEmptyMessageDelayed(MSG_DISMISS_TOAST, duration);
		}
	}
	
	/**
	 * Does nothing in landscape, and then the listener is never called.
	 */
	private void animateUpperTray(float from, float to, long duration, AnimationListener listener) {
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {				
			// Pivot at the horizontal centre of the top edge; fillAfter keeps the final scale
			// after the animation ends.
			float w = upperTray.getWidth()/2;
			Animation a = new ScaleAnimation(from, to, from, to, w, 0f);
			a.setDuration(duration);
			a.setFillAfter(true);
			if(listener != null) {
				a.setAnimationListener(listener);
			}
			upperTray.startAnimation(a);
		}
	}

	/**
	 * Flips the scoreboard over 500 ms and keeps the end state.
	 */
	void animateScoreboardSlide(int fromDegrees, int toDegrees, boolean backwards, AnimationListener listener) {
		float centerX = scoreBoard.getWidth() / 2.0f;
        float centerY = scoreBoard.getHeight() / 2.0f;
        // computeAnimationScale makes the flip use the raised-board scale unless the board is
        // lowered or unavailable, in which case it uses 1.
        FlipAnimation flipAnimation = new FlipAnimation(fromDegrees, toDegrees, centerX, centerY, computeAnimationScale(), scoreBoard.getHeight(), 310.0f, backwards);
        flipAnimation.setDuration(500);
        flipAnimation.setFillAfter(true);
		if (listener != null) {
			flipAnimation.setAnimationListener(listener);
		}
		scoreBoard.startAnimation(flipAnimation);
	}

	/**
	 * Same 500 ms flip for the player label, always at scale 1.
	 */
	void animatePlayerNumber(int fromDegrees, int toDegrees, boolean backwards, AnimationListener listener) {
        float centerX = playerNumberView.getWidth() / 2.0f;
        float centerY = playerNumberView.getHeight() / 2.0f;
        FlipAnimation flipAnimation = new FlipAnimation(fromDegrees, toDegrees, centerX, centerY, 1.0f, scoreBoard.getHeight(), 310.0f, backwards);
        flipAnimation.setDuration(500);
        flipAnimation.setFillAfter(true);
		if (listener != null) {
			flipAnimation.setAnimationListener(listener);
		}
		playerNumberView.startAnimation(flipAnimation);
	}

	private float computeAnimationScale() {
		if (!scoreboardLowered && gameState.isAvailable()) {
			return computeScoreboardScale();
		}
		return 1.0f;
	}

	/**
	 * Landscape is skipped here too. The pivot is the bottom centre, so the scoreboard shrinks and
	 * grows toward its lower edge.
	 */
	private void animateScoreboard(float from, float to, long duration, AnimationListener listener) {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
        	float w = scoreBoard.getWidth() / 2;
        	float h = scoreBoard.getHeight();
        	Animation a = new ScaleAnimation(from, to, from, to, w, h);
        	a.setDuration(duration);
        	a.setFillAfter(true);
        	if(listener != null) {
        		a.setAnimationListener(listener);
        	}
        	scoreBoard.startAnimation(a);
        }
	}
	
	/**
	 * Ratio of the scoreboard's room under a full-size upper tray to its room under a tray scaled
	 * to 0.7. For example, a side view of 1000 and a tray of 200 give 800 / (1000 - 140) ≈ 0.93.
	 * Returns 0 when the game is not available.
	 */
	private float computeScoreboardScale() {
		if (gameState.isAvailable()) {
	        float upperTrayHeight = upperTray.getHeight();
	        float sideViewHeight = sideView.getHeight();
	        float initialScoreboardHeight = (sideViewHeight - upperTrayHeight);
	        float loweredScoreboardHeight = (sideViewHeight - upperTrayHeight * 0.7f);
			return (initialScoreboardHeight / loweredScoreboardHeight);
		}
		return 0.0f;
	}

	/**
	 * Restores the full upper tray and the smaller scoreboard if the board is lowered, or always
	 * when raiseIt is true.
	 */
	void updateScoreboardScale(boolean raiseIt) {
		if (scoreboardLowered || raiseIt) {
			scoreboardLowered = false;
			animateUpperTray(0.7f, 1.0f, 500, null);
			animateScoreboard(1.0f, computeScoreboardScale(), 500, null);
		}
	}

	/**
	 * Opposite of updateScoreboardScale: the tray shrinks to 0.7 and the scoreboard grows from the
	 * raised scale to 1, both over 500 ms.
	 */
	private void lowerScoreboard() {
		if (gameState.isAvailable()) {
			scoreboardLowered = true;
			animateUpperTray(1.0f, 0.7f, 500, null);
			animateScoreboard(computeScoreboardScale(), 1.0f, 500, null);		
		}
	}
	
	/**
	 * Handles MSG_BEGIN_ROUND.
	 */
	private void beginRound() {
		// Limits the drop view's horizontal range to the board edges reported by the renderer.
		dropView.setMinMaxX(renderer.getBoardEdges(true));
		// A 1 ms animation applies the starting scale almost at once, 0 when the game is
		// unavailable, and ShowBoardAnimationListener receives its callbacks.
		animateScoreboard(1.0f, gameState.isAvailable() ? computeScoreboardScale() : 0, 1, new ShowBoardAnimationListener(this));
		// A StopAnimationTask is posted 1200 ms after the round starts.
		mHandler.postDelayed(new StopAnimationTask(this), 1200);
		// Cancels the delayed loading toast from onCreate if it is still queued, then closes any
		// toast already shown.
		mHandler.removeMessages(MSG_SHOW_TOAST);
		dismissToast();
	}

	/**
	 * Rendering stops 500 ms later through MSG_PAUSE_GRAPHICS; if the activity is paused by then,
	 * the message waits in pendingMessages.
	 */
	private void pauseGraphicsDelayed() {
		mHandler.sendEmptyMessageDelayed(MSG_PAUSE_GRAPHICS, 500);
	}

	/**
	 * Mirrors pauseGraphicsDelayed with MSG_RESUME_GRAPHICS after the same 500 ms delay.
	 */
	final void resumeGraphics() {
		System.out.println("AAA: resumeGraphics");
		mHandler.sendEmptyMessageDelayed(MSG_RESUME_GRAPHICS, 500);
	}

	/**
	 * The thinking toast has no timeout, so it stays until the next showToast or dismissToast. The
	 * task receives this activity and the game's strategy, and onDestroy cancels it.
	 */
	final void startComputerTurn() {
		pauseGraphicsDelayed();
		showToast(getString(R.string.msg_computer_thinking), 0);
		computerTurnTask = new MoveSearchTask(this, gameState.getStrategy());
		computerTurnTask.execute();
	}

	/**
	 * The winner is stored before showDialog(1) because onPrepareDialog reads it; rendering stops
	 * and the phase becomes final first.
	 */
	private void finishGame() {
		app.playWin();
		gameState.setState(TurnPhase.GAME_WON_FINISHED);
		renderer.setRunning(false);
		// The current board is taken as the winner, so this must run before any player switch.
		winningPlayer = gameState.getCurrentBoard();
		showDialog(1);
		
    	com.a.a.e.c("GAME_STARTED");
    	
    	Map attributes = new HashMap();
    	attributes.put("winner", winningPlayer.getIndex() + "");
    	com.a.a.e.a("GAME_WON", attributes);

	}

	/**
	 * Pending balls are applied and the views refreshed before the phase changes, so the next
	 * board is drawn with up-to-date counts.
	 */
	private void advanceToNextPlayer() {
		gameState.applyPending();
		refreshBoard();
		app.playNextPlayer();
		gameState.setState(TurnPhase.TRANSITIONING_TO_NEXT_PLAYER);
		showToast(getString(R.string.msg_next_player), 2000);
		// The toast and the BoardResetTask both use 2000 ms, so the message closes about when the
		// board reset runs.
		mHandler.postDelayed(new BoardResetTask(this), 2000);
	}

	/**
	 * Each label is the prefix sign followed by the pending count, for example the sign then 3
	 * when three balls wait; a count of 0 selects the empty-tray bitmap.
	 */
	private void refreshLowerTrays() {
        lowerCount0.setText("\u2716 " + gameState.pending[0]);
        lowerCount1.setText("\u2716 " + gameState.pending[1]);
        lowerCount2.setText("\u2716 " + gameState.pending[2]);
        lowerTray0Img.setImageBitmap(app.getBallBitmap(this, 0, slotSize, gameState.pending[0] == 0));
        lowerTray1Img.setImageBitmap(app.getBallBitmap(this, 1, slotSize, gameState.pending[1] == 0));
        lowerTray2Img.setImageBitmap(app.getBallBitmap(this, 2, slotSize, gameState.pending[2] == 0));
	}
	
	/**
	 * The message lasts 3000 ms and the DropBallTask is posted with the same delay.
	 */
	private void showBlockedMessage() {
		showToast(getString(R.string.msg_redo_blocked_turn), 3000);
		mHandler.postDelayed(new DropBallTask(this), 3000);
	}

	/**
	 * Rebuilds all slot views from the current board. Each index pairs a slot ball id with its
	 * placement, where -1 means empty.
	 */
	private void rebuildScoreboard() {
	    Board b = gameState.getCurrentBoard();
	    int[] ballIds = b.getSlots();
	    int[] ids = b.getPlacement();

	    boolean[] enableds = null;
	    // When the game is winnable, only the first empty slot accepts a ball; for example,
	    // placements 3, 5, -1, -1 enable index 2 only, and a full board enables none. Otherwise
	    // every slot is enabled.
	    if (gameState.isWinnable()) {
	        // only the first empty slot is enabled
	        enableds = new boolean[] { false, false, false, false, false, false, false, false, false };
	        for (int i = 0; i < enableds.length; i++) {
	            if (ids[i] == -1) {
	                enableds[i] = true;
	                break;
	            }
	        }
	    } else {
	        // Both flag arrays hold nine entries, so getSlots() may return at most nine ids and
	        // getPlacement() at least as many as getSlots().
	        enableds = new boolean[] { true, true, true, true, true, true, true, true, true };
	    }
	    scoreBoard.removeAllViews();
	    for (int i=0; i<ballIds.length; i++) {
	        BallView bv = new BallView(this, ballIds[i], ids[i], enableds[i], slotSize, app);
	        // Height 0 with weight 1 gives every slot an equal share of the scoreboard's height.
	        bv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f));
	        scoreBoard.addView(bv);
	    }
	}
	
	/**
	 * Single entry point for handler messages and for replays from runDeferredTasks; unknown ids
	 * are ignored.
	 */
	protected void handleMessage(Message msg) {
		Log.d("GameActivity", "handleMessage " + msg + " mPaused=" + activityState);
		// While paused, or while waiting for the unpause dialog, a copy is queued, because the
		// Looper recycles the original message after dispatch.
		if (activityState == PauseState.PAUSED || activityState == PauseState.PAUSED_WAITING_FOR_FOCUS) {
			pendingMessages.add(Message.obtain(msg));
		} else {
			switch(msg.what) {
			case MSG_ADD_LOWER_BALL:
				addLowerBall(msg.arg1);
				break;
			case MSG_EVENT:
				onGameEvent((ShotState) msg.obj);
				break;
			case MSG_BEGIN_ROUND:
				beginRound();
				break;
			case MSG_PAUSE_GRAPHICS:
				renderer.setRunning(false);
				break;
			case MSG_RESUME_GRAPHICS:
				System.out.println("BBB: graphics.resume()");
				renderer.setRunning(true);
				break;
			case MSG_SHOW_TOAST:
				showToast(getString(R.string.loading), 0);
				break;					
			case MSG_DISMISS_TOAST: {
				Log.d("GameActivity", "MSG_DISMISS_TOASTMSG_DISMISS_TOASTMSG_DISMISS_TOASTMSG_DISMISS_TOASTMSG_DISMISS_TOASTMSG_DISMISS_TOAST");
				dismissToast();
				break;
			}
			}
		}
	}

    /**
     * Called for MSG_ADD_LOWER_BALL with the tray index in arg1; the index must be 0 to 2.
     */
    public void addLowerBall(int id) {
        gameState.pending[id]++;
        refreshLowerTrays();
    }

	/**
	 * FlagListener callback; the flag is written straight into the renderer's fastMode field.
	 */
	@Override
	public void setBallSpeedup(boolean ballSpeedupEnabled) {
		renderer.fastMode = ballSpeedupEnabled;	
	}
	
	/**
	 * The argument is not used: isDetailedDrawing() reads the preference again and also counts a
	 * running search.
	 */
	@Override
	public void setDetailedDrawMode(boolean detailedDrawMode) {
		renderer.setShadowsEnabled(isDetailedDrawing());
	}

    public boolean hasLowerBall(int id) {
        return gameState.pending[id] > 0;
    }

    /**
     * A tray counts as having a ball when the shared count and the current board's own count add
     * up to more than zero.
     */
    public boolean hasUpperBall(int id) {
        return gameState.trayCounts[id] + gameState.getCurrentBoard().counts[id] > 0;
    }
    
    /**
     * Reverses addLowerBall for the same index and redraws the counts.
     */
    public void removeLowerBall(int id) {
        gameState.pending[id]--;
        refreshLowerTrays();
    }
    
    /**
     * The board's own count is used first, and the shared tray count only when that is zero. For
     * example, with board count 2 and shared count 5, the board count drops to 1 and usedExtraBall
     * becomes true.
     */
    public void useUpperBall(int id) {
        lastUsedUpperTray = id;
		if (gameState.getCurrentBoard().counts[id] > 0) {
			gameState.getCurrentBoard().counts[id]--;
			usedExtraBall = true;
		} else {
			gameState.trayCounts[id]--;
			usedExtraBall = false;
		}       
        refreshUpperTrays();
    }

	/**
	 * The pending counts are saved before rendering resumes, so savedCounts shows them as they
	 * were before this ball.
	 */
	public void dropBall(float x, int ballId) {
        savedCounts[0] = gameState.pending[0];
        savedCounts[1] = gameState.pending[1];
        savedCounts[2] = gameState.pending[2];
		renderer.setRunning(true);
	    // libGDX's postRunnable runs the PostDropTask on the rendering thread at its next frame.
	    postRunnable(new PostDropTask(this, x, ballId));
	}

	/**
	 * The turn finishes at once only when UNPAUSED. Otherwise it waits in pendingRunnables,
	 * including before the first resume, and runs in resumeAfterPause.
	 */
	public void runWhenResumed(int ballId, int column) {
		Runnable finisher = new FinishTurnRunnable(this, column, ballId);
        if (activityState == PauseState.UNPAUSED) {
        	finisher.run();
        } else {
        	pendingRunnables.add(finisher);
        }
	}
	
	/**
	 * Called after a lower-tray ball lands on the scoreboard. It checks for the end of the game
	 * first, then for a playable slot, and switches players when none is left.
	 */
	public void onTrayDropped() {
		app.replayBallDropIn();
        if (gameState.isBoardComplete()) {
        	finishGame();
        } else {
            if (gameState.hasPlayableSlot()) {
		        gameState.setState(TurnPhase.DRAGGING_LOWER_TRAY_TO_SCOREBOARD);     
		        if (gameState.isWinnable()) {
		            // When winnable, the first empty slot that directly follows a filled one is
		            // enabled, matching rebuildScoreboard's first-empty rule; the scoreboard must
		            // have nine children.
		            for (int i = 1; i < 9; i++) {
		                BallView ballView = (BallView) scoreBoard.getChildAt(i);
		                BallView prevBallView = (BallView) scoreBoard.getChildAt(i-1);
		                if (prevBallView.hasBitmap() && !ballView.hasBitmap()) {
		                    ballView.setEnabled(true);
		                    scoreBoard.invalidate();
		                    break;
		                }
		            }
		        }   
	        } else {
	            advanceToNextPlayer();
	        }
        }
	}

	/**
	 * Both the phase and the absence of a selected upper tray are required.
	 */
	public boolean canDropBall() {
		return (gameState.getState() == TurnPhase.BALL_DROP_WAITING) 
			&& (selectedUpperTray < 0);
	}

	/**
	 * Same rule for the lower trays during the drag phase.
	 */
	public boolean canDragLowerTray() {
		return (gameState.getState() == TurnPhase.DRAGGING_LOWER_TRAY_TO_SCOREBOARD) 
			&& (selectedLowerTray < 0);
	}

	/**
	 * Each call makes a new drawable repeating the application's background bitmap on both axes,
	 * so the three containers do not share one instance.
	 */
	private Drawable createTiledBackground() {
		BitmapDrawable bgDrawable = new BitmapDrawable(app.getBackgroundBitmap(this));
		bgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    return bgDrawable;
	}
		
	/**
	 * The loading toast is shown before the new activity starts with the same factory; this one
	 * then finishes.
	 */
	public void restartGame() {
		showToast(getString(R.string.loading), 0);
		GameActivity.launch(this, gameFactory);
		finish();
	}

	public void closeGame() {
		finish();
	}

    /**
     * Rendering stops 500 ms later. While this dialog is showing, onResume neither resumes nor
     * asks to unpause.
     */
    @Override
    public void onBackPressed() {
    	pauseGraphicsDelayed();
    	exitDialog = new BackDialog(this);
    	exitDialog.setOnDismissListener(new BackDismissListener(this));
    	exitDialog.show();
    }

    /**
     * Every view must be looked up before the listeners, the renderer setup and refreshBoard use
     * them.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.game);
	    
	    app = (MyApplication) getApplication();
	    
	    upperTray0 = (ViewGroup) findViewById(R.id.main_view_upper_tray_0);
	    upperTray1 = (ViewGroup) findViewById(R.id.main_view_upper_tray_1);
	    upperTray2 = (ViewGroup) findViewById(R.id.main_view_upper_tray_2);
	    lowerTray0 = (ViewGroup) findViewById(R.id.main_view_lower_tray_0);
	    lowerTray1 = (ViewGroup) findViewById(R.id.main_view_lower_tray_1);
	    lowerTray2 = (ViewGroup) findViewById(R.id.main_view_lower_tray_2);

	    upperTray0Img = (ImageView) findViewById(R.id.main_view_upper_tray_0_img);
	    upperTray1Img = (ImageView) findViewById(R.id.main_view_upper_tray_1_img);
	    upperTray2Img = (ImageView) findViewById(R.id.main_view_upper_tray_2_img);
	    
	    upperCount0 = (TextView) findViewById(R.id.main_view_upper_tray_0_cnt);
	    upperCount1 = (TextView) findViewById(R.id.main_view_upper_tray_1_cnt);
	    upperCount2 = (TextView) findViewById(R.id.main_view_upper_tray_2_cnt);

	    lowerTray0Img = (ImageView) findViewById(R.id.main_view_lower_tray_0_img);
	    lowerTray1Img = (ImageView) findViewById(R.id.main_view_lower_tray_1_img);
	    lowerTray2Img = (ImageView) findViewById(R.id.main_view_lower_tray_2_img);

	    lowerCount0 = (TextView) findViewById(R.id.main_view_lower_tray_0_cnt);
	    lowerCount1 = (TextView) findViewById(R.id.main_view_lower_tray_1_cnt);
	    lowerCount2 = (TextView) findViewById(R.id.main_view_lower_tray_2_cnt);

	    glContainer = (ViewGroup) findViewById(R.id.main_view_gl);
	    lowerContainer = (ViewGroup) findViewById(R.id.main_view_lower_);
	    sideView = (ViewGroup) findViewById(R.id.main_view_side);
	    upperTray = (ViewGroup) findViewById(R.id.main_view_upper_tray);
	    upperContainer = (FrameLayout) findViewById(R.id.main_view_upper_);
		dropView = (UpperDropView) findViewById(R.id.main_view_upper_dropview);
	    playerNumberView = (TextView) findViewById(R.id.view_player_number);
	    scoreBoard = (LinearLayout) findViewById(R.id.main_view_scoreboard);
		scoreBoardOverlay = (ScoreBoardOverlayView) findViewById(R.id.main_view_scoreboard_overlay);
	    busyAnimView = findViewById(R.id.main_view_lower_busy_anim);
        
        // Computed once; every ball bitmap and BallView uses this size.
        slotSize = (int) (app.getDisplaySize(this)[0] / 23.0f);
		busyAnimation = AnimationUtils.loadAnimation(this, R.drawable.busy_anim);
        
        playerNumberView.setTypeface(app.getTypeface());
        upperCount0.setTypeface(app.getTypeface());
        upperCount1.setTypeface(app.getTypeface());
        upperCount2.setTypeface(app.getTypeface());
        lowerCount0.setTypeface(app.getTypeface());
        lowerCount1.setTypeface(app.getTypeface());
        lowerCount2.setTypeface(app.getTypeface());
        
	    // The index given to each listener is the tray's ball id, 0 to 2.
	    upperTray0.setOnTouchListener(new ShooterDragTouchListener(this, 0));
	    upperTray1.setOnTouchListener(new ShooterDragTouchListener(this, 1));
	    upperTray2.setOnTouchListener(new ShooterDragTouchListener(this, 2));
	    
	    // The lower trays get drag listeners toward the scoreboard with the same indices.
	    lowerTray0.setOnTouchListener(new BoardDragTouchListener(this, 0));
	    lowerTray1.setOnTouchListener(new BoardDragTouchListener(this, 1));
	    lowerTray2.setOnTouchListener(new BoardDragTouchListener(this, 2));

		GameTurn initialState = null;
	    // A restored activity takes the game, factory, winner and renderer state from the bundle
	    // and starts PAUSED, so messages queue and onResume shows the unpause dialog.
	    if (savedInstanceState != null) {
	        initialState = (GameTurn) savedInstanceState.getSerializable("EXTRA_BOARD_STATE");
	        gameState = (AbstractGame) savedInstanceState.getSerializable("EXTRA_GAME");
	        gameFactory = (GameFactory) savedInstanceState.getSerializable("EXTRA_GAME_FACTORY");
	        winningPlayer = (Board) savedInstanceState.getSerializable("EXTRA_WINNING_PLAYER");
	        activityState = PauseState.PAUSED;
	    } else {
	        // A new game is built from the launch extra and starts in the waiting-for-drop phase.
	        gameFactory = (GameFactory) getIntent().getSerializableExtra("EXTRA_GAME_FACTORY");
	        gameState = gameFactory.build();
            gameState.setState(TurnPhase.BALL_DROP_WAITING);
	    }

	    // Must exist before the connector, the renderer and any delayed message below.
	    mHandler = new GameMessageHandler(this); 

	    // Renderer settings: wake lock on, GL 2.0 off, 2 samples, no accelerometer or compass, and
	    // a fixed-ratio resolution strategy.
	    AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
	    cfg.useWakelock = true;
	    cfg.useGL20 = false;
	    cfg.numSamples = 2;
	    cfg.useAccelerometer = false;
	    cfg.useCompass = false; 
	    cfg.resolutionStrategy = new RatioResolutionStrategy(0.6666667f);
        AndroidUiConnector uiconnector = new AndroidUiConnector(this, mHandler);
	    renderer = new GameScreen(initialState, uiconnector, app, app.ballSpeedupEnabled);
	    View gameView = initializeForView(renderer, cfg);
	    gameView.setId(666);
	    glContainer.addView(gameView);
	    dropView.setApplication(app);
		scoreBoardOverlay.setup(app, slotSize);

		// Each container gets its own tiled background from createTiledBackground.
		lowerContainer.setBackgroundDrawable(createTiledBackground());
		upperContainer.setBackgroundDrawable(createTiledBackground());
		sideView.setBackgroundDrawable(createTiledBackground());
		hideBusyIndicator();
	    refreshBoard();
	    // The scoreboard stays hidden after refreshBoard until beginRound's animation and listener
	    // take over.
	    scoreBoard.setVisibility(View.INVISIBLE);
        renderer.setShadowsEnabled(isDetailedDrawing());
		app.addListener(this);
	    // The loading toast has no timeout. It is shown 200 ms after creation, unless the round has
	    // begun by then, and remains until a later dismissal.
	    mHandler.sendEmptyMessageDelayed(MSG_SHOW_TOAST, 200);
	    // A restored game keeps rendering stopped until resumeAfterPause turns it back on.
	    if (activityState == PauseState.PAUSED) {
        	renderer.setRunning(false);
        }
	}

}
