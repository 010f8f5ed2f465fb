/*
 * Two-step tutorial overlay: first tap the dragon button, then drag between two quarter cells of
 * the merge view. A second after start, the steps are built from the screen rectangles of those
 * two home views, and GuideManager events move stepIndex forward until it passes the last step and
 * the dialog closes. A touch that starts inside the current highlight is forwarded to the matching
 * home view until release.
 */
package net.caltano.dragon.guide;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import net.caltano.conf.game.GuideManager;
import net.caltano.ui.BaseDialogFragment;
import net.caltano.report.ErrorReporter;
import net.caltano.view.GuideStep;
import net.caltano.view.GuideView;
import net.caltano.ylgs.R;

/**
 * Tutorial overlay that walks the player through summoning and merging dragons.
 */
public class GuideFragment extends BaseDialogFragment implements View.OnTouchListener, GuideManager.GuideListener {

    private View mergeView;
    private View dragonView;
    /**
     * Receives the forwarded touch stream from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and
     * is null between gestures.
     */
    private View activeTouchTarget;

    private GuideView guideView;
    private GuideStep[] guideSteps = new GuideStep[2];
    /**
     * Holds -1 before the first step is shown, and guideSteps.length once the guide is finished or
     * skipped.
     */
    private int stepIndex = -1;
    private GuideManager guideManager;
    private Rect dragonBounds = new Rect();

    private void buildGuideSteps() {
        dragonView.getGlobalVisibleRect(dragonBounds);
        Log.d("GuideFragment", "" + dragonBounds);
        Rect mergeRect = new Rect();
        mergeView.getGlobalVisibleRect(mergeRect);
        // Example: for a 400×400 merge view at (0,0), w and h are 100, mergeRect becomes
        // (0,0,100,100), and moveRect, shifted right by w, becomes (100,0,200,100).
        int w = mergeRect.width() / 4;
        int h = mergeRect.height() / 4;
        mergeRect.right = mergeRect.left + w;
        mergeRect.bottom = mergeRect.top + h;
        Rect moveRect = new Rect(mergeRect);
        moveRect.offset(w, 0);
        GuideStep step;

        step = new GuideStep();
        step.setHighlights(dragonBounds);
        step.setTip("点击召唤你的第一只龙",
                dragonBounds.centerX(),
                dragonBounds.top - dragonBounds.height() / 2);
        guideSteps[0] = step;

        step = new GuideStep();

        step.setHighlights(mergeRect, moveRect);
        step.setType(5);

        step.setTip("将两只相同等级的龙\n拖动合成高等级的龙",
                moveRect.right,
                moveRect.bottom + moveRect.height() / 2);

        guideSteps[1] = step;
    }

    /**
     * Each call moves one step. Stepping past the last step closes the overlay with a completion
     * toast instead of drawing. The method is synchronized because both the delayed start and
     * guide events call it.
     */
    private synchronized void advanceStep() {
        stepIndex++;
        if (stepIndex < 0 || stepIndex >= guideSteps.length) {
            close();
            this.showToast("你已经学会了，开始游戏吧");
            return;
        }
        guideView.setGuideInfo(guideSteps[stepIndex]);
        guideView.invalidate();
    }

    public static GuideFragment newInstance(View mergeButton, View dragonButton) {
        GuideFragment fragment = new GuideFragment();
        // The home views live only in fields, so a recreated fragment must look them up again in
        // onViewCreated.
        fragment.bindViews(mergeButton, dragonButton);
        return fragment;
    }

    private void bindViews(View mergeButton, View dragonButton) {
        mergeView = mergeButton;
        dragonView = dragonButton;
    }

    @Override
    public void onGuideEvent(int tap, int result) {
        // Only these result codes advance the guide; any other event leaves the current step in
        // place.
        if (result == 6
                || result == 2
                || result == 1
                || result == 4
                || result == 11) {
            advanceStep();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onViewCreated so that the manager stops calling a destroyed
        // fragment.
        guideManager.removeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The one-second delay lets the home views be laid out before their screen rectangles are
        // read. The steps are rebuilt on every start.
        guideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                buildGuideSteps();
                // A fresh guide taps the dragon button for the user and then shows step 0. A
                // restored guide redraws its saved step if that step is still in range.
                if (stepIndex == -1) {
                    dragonView.performClick();
                }
                if (stepIndex == -1) {
                    advanceStep();
                } else if (stepIndex < guideSteps.length) {
                    guideView.setGuideInfo(guideSteps[stepIndex]);
                    guideView.invalidate();
                }
            }
        }, 1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (v.getId() == R.id.ew) {
                // Skipping moves stepIndex to the end, so hasMoreSteps then reports false.
                stepIndex = guideSteps.length;
                close();
            } else if (activeTouchTarget == null && stepIndex >= 0 && stepIndex < guideSteps.length && event.getAction() == MotionEvent.ACTION_DOWN) {
                // A restored stepIndex can be set before the delayed start has built the steps, so
                // this slot may still be empty.
                if (guideSteps[stepIndex] == null) {
                    return false;
                }
                Log.d("GuideFragment", "event+" + (int) event.getX() + "," + (int) event.getY());
                // Raw coordinates are used because the highlights come from getGlobalVisibleRect
                // and are in screen space. Only a step's first highlight captures a gesture: the
                // eu view routes it to the dragon button, and the other views route it to the
                // merge view.
                if (guideSteps[stepIndex].getHighlights()[0].contains((int) event.getRawX(), (int) event.getRawY())) {
                    if (v.getId() == R.id.eu)
                        activeTouchTarget = dragonView;
                    else
                        activeTouchTarget = mergeView;
                }
            }
            if (activeTouchTarget != null) {
                activeTouchTarget.dispatchTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    activeTouchTarget = null;
            }
        } catch (Exception e) {
            close();
            ErrorReporter.report(e);
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideManager = GuideManager.getInstance(getContext());
        guideManager.addListener(this);
        guideView = (GuideView) view;
        // A guide recreated by the system finds the home views again and keeps its step.
        if (savedInstanceState != null) {
            bindViews(getActivity().findViewById(R.id.el), getActivity().findViewById(R.id.eu));
            stepIndex = savedInstanceState.getInt("step");
        }
        view.findViewById(net.caltano.ylgs.R.id.et).setOnTouchListener(this);
        view.findViewById(net.caltano.ylgs.R.id.ev).setOnTouchListener(this);
        view.findViewById(net.caltano.ylgs.R.id.eu).setOnTouchListener(this);
        view.findViewById(net.caltano.ylgs.R.id.ew).setOnTouchListener(this);
        Log.d("GuideFragment", "onViewCreated");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated guide resumes at the same step instead of starting again from -1.
        outState.putInt("step", stepIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.at;
    }


    @Override
    public boolean hasMoreSteps() {
        // True from -1 through the last index, and false once stepIndex reaches 2 by finishing or
        // skipping.
        return stepIndex < guideSteps.length;
    }
}
