/*
 * Frame layout that shows a stack of adapter-made cards starting at mShowingIndex, with only the
 * top card taking touches. A drag wider than a quarter of the view, or a call to slideCardOut,
 * animates the top card off screen, advances mShowingIndex and rebuilds the whole stack through
 * fillCards; shorter drags spring back. mAnimating blocks touches and further slides while a card
 * flies out, and the listener is told about shown, moved, clicked and vanished cards.
 */
package com.renrivik.jo3.core.weigt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 叠放的卡片: 拖动最上面一张左右滑出, 或调用 slideCardOut; 点击卡片回调 onItemClick
 */
public class SwipeCardsView extends FrameLayout {

    private static final int ANIM_DURATION = 200;
    /**
     * Each card below the top is shrunk by this much more: three visible cards get scales 1.0,
     * 0.95 and 0.90.
     */
    private static final float CARD_SCALE_STEP = 0.05f;

    private BaseCardAdapter mAdapter;
    private CardsSlideListener mCardsSlideListener;
    /**
     * Adapter position of the top card; it grows by one per completed slide until setAdapter
     * resets it to 0.
     */
    private int mShowingIndex = 0;
    private boolean mSwipeEnabled = true;
    /**
     * True from the start of a slide-out animation until its end action runs.
     */
    private boolean mAnimating = false;
    private final int mTouchSlop;

    public enum SlideType {
        LEFT, RIGHT
    }

    public interface CardsSlideListener {
        void onShow(int index);

        void onCardVanish(View card, int index, SlideType type);

        void onItemClick(View card, int index);

        void onCardMove(View card, int distanceX, int distanceY);
    }

    public SwipeCardsView(Context context) {
        this(context, null);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum movement in pixels before a touch counts as a drag rather than a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseCardAdapter adapter) {
        mAdapter = adapter;
        // Any adapter set, even the same one again, restarts from the first item.
        mShowingIndex = 0;
        fillCards();
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        mCardsSlideListener = listener;
    }

    public void enableSwipe(boolean enable) {
        mSwipeEnabled = enable;
    }

    /**
     * 从 mShowingIndex 起叠放卡片, 最上面是 mShowingIndex
     */
    private void fillCards() {
        // Every card is removed and inflated again on each rebuild, so state set on a card outside
        // onBindData does not survive.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // With 10 items, 3 visible and mShowingIndex 8, only 2 cards are built; once mShowingIndex
        // reaches the count, visible is 0 and the view stays empty.
        final int visible = Math.min(mAdapter.getVisibleCardCount(), mAdapter.getCount() - mShowingIndex);
        // Cards are added deepest first, so the last child, with i = 0 and full scale, is drawn on
        // top and shows item mShowingIndex.
        for (int i = visible - 1; i >= 0; i--) {
            final View card = LayoutInflater.from(getContext()).inflate(mAdapter.getCardLayoutId(), this, false);
            mAdapter.onBindData(mShowingIndex + i, card);
            card.setScaleX(1 - i * CARD_SCALE_STEP);
            card.setScaleY(1 - i * CARD_SCALE_STEP);
            addView(card);
        }
        if (visible > 0) {
            // Only the top card gets a touch listener; the cards beneath do not react to touches.
            getChildAt(getChildCount() - 1).setOnTouchListener(new CardTouchListener());
            if (mCardsSlideListener != null) {
                // onShow fires after every rebuild that shows at least one card, including after
                // each slide.
                mCardsSlideListener.onShow(mShowingIndex);
            }
        }
    }

    public void slideCardOut(SlideType type) {
        // Ignored when swiping is disabled, while a slide is running, or when no card is shown, so
        // a call during an animation cannot throw out a second card.
        if (!mSwipeEnabled || mAnimating || getChildCount() == 0) {
            return;
        }
        final View card = getChildAt(getChildCount() - 1);
        // Moving one and a half view widths sideways, tilted 20 degrees, takes the card fully off
        // screen.
        final float distance = getWidth() * 1.5f;
        mAnimating = true;
        card.animate()
                .translationX(type == SlideType.LEFT ? -distance : distance)
                .rotation(type == SlideType.LEFT ? -20 : 20)
                .setDuration(ANIM_DURATION)
                .withEndAction(() -> {
                    mAnimating = false;
                    // The index is captured before the increment so onCardVanish reports the card
                    // that left; fillCards then builds the stack from the next item.
                    final int index = mShowingIndex;
                    mShowingIndex++;
                    if (mCardsSlideListener != null) {
                        mCardsSlideListener.onCardVanish(card, index, type);
                    }
                    fillCards();
                })
                .start();
    }

    private void resetCard(View card) {
        // The listener gets 0, 0 at once, while the card only starts its animated return to rest.
        card.animate().translationX(0).translationY(0).rotation(0).setDuration(ANIM_DURATION).start();
        if (mCardsSlideListener != null) {
            mCardsSlideListener.onCardMove(card, 0, 0);
        }
    }

    private class CardTouchListener implements OnTouchListener {

        /**
         * Raw screen coordinates of ACTION_DOWN; raw values keep dx and dy right while the card
         * itself moves under the finger.
         */
        private float mDownX;
        private float mDownY;
        private boolean mMoved;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View card, MotionEvent event) {
            // While a card flies out, touches are consumed and ignored.
            if (mAnimating) {
                return true;
            }
            // Computed before the switch, so for ACTION_DOWN they still use the previous origin
            // and are not used.
            final float dx = event.getRawX() - mDownX;
            final float dy = event.getRawY() - mDownY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mMoved = false;
                    // Keeps parent scroll containers from taking over a gesture that starts on a
                    // card.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once past the touch slop, the gesture stays a drag even if the finger
                    // returns near its start.
                    if (!mMoved && Math.hypot(dx, dy) > mTouchSlop) {
                        mMoved = true;
                    }
                    if (mMoved && mSwipeEnabled) {
                        card.setTranslationX(dx);
                        card.setTranslationY(dy);
                        // Tilt follows horizontal distance: a drag of 200 px to the right rotates
                        // the card 10 degrees.
                        card.setRotation(dx / 20);
                        if (mCardsSlideListener != null) {
                            mCardsSlideListener.onCardMove(card, (int) dx, (int) dy);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // An up without crossing the slop is a tap; after a drag, a 1080 px wide view
                    // throws the card out only when abs(dx) exceeds 270 px, otherwise, or with
                    // swiping disabled, the card springs back.
                    if (!mMoved) {
                        if (mCardsSlideListener != null) {
                            mCardsSlideListener.onItemClick(card, mShowingIndex);
                        }
                    } else if (mSwipeEnabled && Math.abs(dx) > getWidth() / 4f) {
                        // Positive dx throws right and negative dx left; slideCardOut checks the
                        // swipe and animation flags again.
                        slideCardOut(dx > 0 ? SlideType.RIGHT : SlideType.LEFT);
                    } else {
                        resetCard(card);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    resetCard(card);
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
