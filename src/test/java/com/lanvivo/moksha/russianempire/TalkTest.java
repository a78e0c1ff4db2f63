/*
 * Plays through the talk screen with another person. It reaches the person by tapping the drawn
 * scene, then tests the question, info, influence, trade and farewell branches, hiring and
 * job-seeking contracts, and a bondman's later rows. The helpers set relations, find rows by their
 * string text and tap them. After each tap they run the main looper until the talk's list adapter
 * is replaced or the answer text appears. The scene's drawing thread is rebound to a fake surface
 * that hands out a canvas only while the shared frames counter is above zero, so a test draws
 * single frames and taps a still picture.
 */
package com.lanvivo.moksha.russianempire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.InventoryManagement.Hay;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wine;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Scene.SceneView;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Works.InfoWork;
import com.lanvivo.moksha.russianempire.Works.FarmWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TalkTest {
    /**
     * This counts the frames the fake surface may still draw. drawFrames sets it, each
     * unlockCanvasAndPost lowers it by one, and lockCanvas returns null once it reaches zero.
     */
    static final AtomicInteger frames = new AtomicInteger();

    @Test
    public void touchingAPersonOpensTheTalkAndItsBranchesWork() throws Exception {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        Human h = peasant();
        h.currentLocation = Human.Location.Street;
        h.cur_location_id = s.curId;
        h.cur_location_pos = s.curPosition;
        // The player gets wine so the gift branch below has something to give; the check after the
        // gift expects none left.
        Inventory.getInstance().addItem(new Wine());

        // Look around: the turned scene shows the person (or one nearer), and a tap opens the talk.
        SceneView view = drawingSurface(scene);
        // Turning the view changes what the scene shows, so exactly one new frame is drawn before
        // the grid of taps searches it.
        scene.findViewById(R.id.btnBackward).performClick();
        drawFrames(1);
        Intent touched = tapPerson(scene, view);
        // The tapped person may not be h, so h becomes whoever the intent's human_id names, and
        // that person is befriended.
        h = befriend(SocialManager.getInstance().getHumanById(touched.getIntExtra("human_id", -1)));
        // An empty inventory gets bread, so the person has at least one item when the trade opens.
        if (h.inventory.items.isEmpty())
            h.inventory.items.add(new Bread());
        // The talk starts from the intent the scene tap produced, so it carries the same human_id.
        TalkActivity talk = Host.start(TalkActivity.class, touched);
        assertTrue(talk.info.getText().toString().contains(h.name));

        // Row 0 is tapped here directly, not through talkWith, and its answer must be the positive
        // greeting.
        assertEquals(str(R.string.talk_manager_hello_answer_positive), row(talk, 0));
        pick(talk, R.string.talks_question_text);
        // Picking the question row must replace the list with exactly five rows.
        assertEquals(5, talk.list.getAdapter().getCount());
        assertFalse(pick(talk, R.string.talks_question_admin).isEmpty());
        pick(talk, R.string.talks_info_text);
        // The locals question must answer with the world's name for the local the person belongs
        // to.
        assertEquals(DataManager.getInstance().world.getLocalNameById(h.local_id), pick(talk, R.string.talks_info_locals_text));

        pick(talk, R.string.talks_influence_text);
        pick(talk, R.string.talks_influence_gift_text);
        // findItemLike returns -1 when no matching item is left, which shows the wine was handed
        // over.
        assertEquals(-1, Inventory.getInstance().findItemLike(new Wine()));
        // befriend set sympathy to 75 and fear to 0, and after the gift the relation must read
        // exactly 95. The threat that follows must bring it below that.
        assertEquals(95, h.getRelation());
        pick(talk, R.string.talks_influence_text);
        pick(talk, R.string.talks_influence_threat_text);
        assertTrue(h.getRelation() < 95);

        assertEquals(str(R.string.talks_trade_ok), pick(talk, R.string.talks_lets_trade));
        // Agreeing to trade starts TradeActivity, which receives the person's id under the key
        // "human", not "human_id".
        Intent trade = shadowOf(talk).getNextStartedActivity();
        assertEquals(TradeActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals(h.id, trade.getIntExtra("human", -1));
        pick(talk, R.string.talks_trade_thanks);
        pick(talk, R.string.talks_goodbye);
        // Goodbye must finish the activity; isFinishing also ends the wait loop in row.
        assertTrue(talk.isFinishing());
    }

    @Test
    public void hiringAPersonAndAskingForAJobMakeContracts() throws Exception {
        Host.newGame();
        Status s = Status.getInstance();
        // This picks the last peasant in the people list who has no work of his own.
        Human h = null;
        for (Human p : SocialManager.getInstance().people)
            if (p.position == Human.Position.Peasant && !p.hasOwnWork())
                h = p;
        befriend(h);
        // The player's farm offers work while its storage holds feed.
        InfoWork farm = null;
        for (InfoWork w : WorkManager.getInstance().getWorksByOwnerId(s.id))
            if (w instanceof FarmWork)
                farm = w;
        StoragesManager.getInstance().getStoragesForBuilding(s.buildings.get(0).id).get(0).addItem(new Hay());

        TalkActivity talk = talkWith(h);
        assertEquals(str(R.string.talks_work_answer_positive), pick(talk, R.string.talks_work_text));
        pick(talk, WorkManager.getWorkDescription(farm));
        // The term row's text is formatted with 3, the same number of days the contract's price is
        // built from below.
        pick(talk, str(R.string.talks_wo_term_days_temporary, 3));
        // Row 2 is tapped by index, and its answer must be the positive price answer that closes
        // the hire.
        assertEquals(str(R.string.talks_wo_price_answer_positive), row(talk, 2));
        WorkContract hired = WorkManager.getInstance().getContractByWorker(h.id);
        assertEquals(farm, hired.work);
        // The new contract must point at the player's farm work, and its price must equal 3 * 10 *
        // 6 = 180.
        assertEquals(3 * 10 * 6, hired.price);

        Human owner = null;
        // The owner is the last person other than h who owns more than one work.
        for (Human o : SocialManager.getInstance().people)
            if (o != h && WorkManager.getInstance().getWorksByOwnerId(o.id).size() > 1)
                owner = o;
        talk = talkWith(befriend(owner));
        assertEquals(str(R.string.talks_employee_answer_positive), pick(talk, R.string.talks_employee_text));
        // Two taps on row 0 step through the Employee branch until the term answer row is offered.
        row(talk, 0);
        row(talk, 0);
        pick(talk, R.string.talks_employee_term_answer_text);
        // Afterwards a contract must exist between the player's id and the owner's id.
        assertNotNull(WorkManager.getInstance().getContractByIds(s.id, owner.id));
    }

    @Test
    public void ownBondmansLaterRowsKeepTheirAnswers() throws Exception {
        Host.newGame();
        Status s = Status.getInstance();
        Human h = peasant();
        // Making h a bondman, the player a gentleman, and h's local one of the player's own locals
        // opens the bondman branch of the talk.
        h.position = Human.Position.Bondman;
        s.ownPosition = Human.Position.Gentleman;
        s.ownLocals.add(h.local_id);
        // With no works of his own to give, his Employee row answers neutrally.
        for (InfoWork w : WorkManager.getInstance().getWorksByOwnerId(h.id))
            WorkManager.getInstance().removeActualWork(w);

        TalkActivity talk = talkWith(h);
        assertEquals(str(R.string.talks_work_bondman_answer_positive), pick(talk, R.string.talks_work_bondman_text));
        // "Nothing" leaves the work branch, and the Employee row tapped after it must still give
        // its own answer.
        pick(talk, R.string.talks_nothing);
        assertEquals(str(R.string.talks_employee_answer_neutral), pick(talk, R.string.talks_employee_text));
        pick(talk, R.string.talks_goodbye);
        assertTrue(talk.isFinishing());
    }

    /** A peasant other than the player, on good terms with him. */
    static Human peasant() {
        // This returns the first person in the list who is a peasant and not the player, already
        // befriended. If no such person exists, the test fails.
        for (Human h : SocialManager.getInstance().people)
            if (h.id != Status.getInstance().id && h.position == Human.Position.Peasant)
                return befriend(h);
        throw new AssertionError("no peasant");
    }

    static Human befriend(Human h) {
        // Sets sympathy to 75 and fear to 0, then returns the same Human so calls can be chained.
        h.rel_sympathy = 75;
        h.rel_fear = 0;
        return h;
    }

    static TalkActivity talkWith(Human h) throws InterruptedException {
        // Opens a talk with the person's id as human_id and taps the first row, so callers start
        // after the greeting.
        TalkActivity talk = Host.start(TalkActivity.class, new Intent().putExtra("human_id", h.id));
        row(talk, 0);
        return talk;
    }

    static String str(int id, Object... args) {
        // Formats a string resource with the application's resources, and args fill its format
        // placeholders.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static String pick(TalkActivity talk, int stringId) throws InterruptedException {
        return pick(talk, str(stringId));
    }

    /**
     * Taps the row whose adapter item equals the given text. If no row matches, the test fails and
     * names that text, so a changed wording shows up directly.
     */
    static String pick(TalkActivity talk, String row) throws InterruptedException {
        ListAdapter rows = talk.list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++)
            if (row.equals(rows.getItem(i)))
                return row(talk, i);
        throw new AssertionError("no row " + row);
    }

    /** Taps a row and waits, as the player does, for the new rows and the answer to show. */
    static String row(TalkActivity talk, int row) throws InterruptedException {
        ListAdapter rows = talk.list.getAdapter();
        // The click passes a null view, and the answer is read right after it, before any waiting.
        talk.list.performItemClick(null, row, row);
        String answer = talk.talkManager.getAnswer();
        // The loop waits up to 300 rounds of 10 ms, about 3 s. It keeps going while the activity
        // is not finishing and either the adapter is still the old one or a non-empty answer has
        // not yet reached the answer view. Each round runs the main looper's pending tasks.
        for (int i = 0; i < 300 && !talk.isFinishing() && (talk.list.getAdapter() == rows
                || !answer.isEmpty() && !answer.contentEquals(talk.answer.getText())); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // An empty answer gives "". Otherwise the method returns the answer view's text, which
        // after a timeout may still lag behind.
        return answer.isEmpty() ? "" : talk.answer.getText().toString();
    }

    /** Gives SceneView a surface that draws only the frames drawFrames allows, so the scene holds still for taps. */
    static SceneView drawingSurface(SceneActivity scene) throws Exception {
        // The SceneView is taken as the first child of sceneViewLayout.
        SceneView view = (SceneView) ((ViewGroup) scene.findViewById(R.id.sceneViewLayout)).getChildAt(0);
        // surfaceDestroyed is called, and then the view's private thread field is joined for at
        // most 2 s, before a new surface is handed over.
        view.surfaceDestroyed(null);
        Field thread = SceneView.class.getDeclaredField("thread");
        thread.setAccessible(true);
        ((Thread) thread.get(view)).join(2000);
        // A single 1280×720 canvas is reused for every allowed frame, and tapPerson scans the same
        // area.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        view.surfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // At zero allowed frames no canvas is given, since SurfaceHolder.lockCanvas
                // returns null when there is nothing to draw on.
                return frames.get() > 0 ? canvas : null;
            }

            @Override
            public void unlockCanvasAndPost(Canvas c) {
                frames.decrementAndGet();
            }
        });
        // One frame is drawn before returning, so the scene has been painted at least once.
        drawFrames(1);
        return view;
    }

    static void drawFrames(int n) throws InterruptedException {
        // This sets the allowance to n and waits up to 3 s for the frames to be drawn. It does not
        // fail if they are not.
        frames.set(n);
        for (int i = 0; i < 300 && frames.get() > 0; i++)
            Thread.sleep(10);
    }

    /** Taps the scene over a grid until a person's talk is asked for. */
    static Intent tapPerson(SceneActivity scene, SceneView view) {
        // The loop taps every 8th pixel, at most 160 × 90 = 14400 ACTION_DOWN events. Started
        // intents without a human_id are consumed and skipped, and the first one with a human_id
        // is returned.
        for (int y = 0; y < 720; y += 8) {
            for (int x = 0; x < 1280; x += 8) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                Intent next = shadowOf(scene).getNextStartedActivity();
                if (next != null && next.hasExtra("human_id"))
                    return next;
            }
        }
        throw new AssertionError("no person found in the scene");
    }
}
