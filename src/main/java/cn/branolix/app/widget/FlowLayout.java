/*
 * Lays out children left to right, wrapping to a new row when the next child plus its margins
 * would pass the width, with lineSpacing between rows. onMeasure and onLayout use the same wrap
 * rule, and onLayout also records availableWidth and each row's child count in lineCounts. The
 * public arrange, justify and showFirstLines calls post their work and use values from the last
 * layout pass, then rebuild the child list. Arranging reorders children into rows picked by a 0/1
 * knapsack on widths. Justifying inserts SpacerView children to spread each row's leftover width,
 * and showFirstLines drops the children below a given row.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for creating a dynamic amount of views that flow horizontally
 * and vertically while preserving equal spacing.
 *
 */
public class FlowLayout extends ViewGroup {

    /**
     * Width inside the horizontal padding, set on every onLayout; packKnapsack uses it as the row
     * capacity and justifyLines as the row width, so both need a layout to have run first.
     */
    private int availableWidth;

    private int lineSpacing = 0;//行间距

    /**
     * Filled by packKnapsack one row at a time and emptied by arrangeKnapsack once its views are
     * added back.
     */
    List<View> tailViews = new ArrayList<>();//按背包算法重新排列后的组件
    /**
     * Rebuilt by each onLayout and includes SpacerView children; showFirstLines sums its leading
     * entries to find how many children to keep.
     */
    List<Integer> lineCounts =  new ArrayList<>();//表示每行组件的数量的集合，充满或者隐藏时需要用
    /**
     * Kept for creating SpacerView instances in justifyLines.
     */
    private Context context;

    /**
     * Create a new FlowLayout view.
     *
     * @param context The activity context.
     */
    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Create a new FlowLayout by passing an attribute set.
     *
     * @param context The activity context.
     * @param attrs The attribute set.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create a new Flow Layout.
     *
     * @param context The activity context.
     * @param attrs A set of attributes.
     * @param defStyle A style definition.
     */
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Read by index from the FlowLayout styleable, defaulting to no spacing.
        lineSpacing = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    /**
     * Width is always the spec size, whatever its mode; height is the spec size only in EXACTLY
     * mode, otherwise the row heights plus spacings plus vertical padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Holds the top of the current row, starting below the top padding.
        int height = paddingTop;

        // Starts with the horizontal padding so the wrap test compares against the full spec
        // width.
        int currentWidth = paddingLeft + paddingRight;
        int currentHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                int childWidth = 0;
                int childHeight = 0;

                int widthPadding = 0;
                int heightPadding = 0;

                ViewGroup.LayoutParams lp = child.getLayoutParams();

                if (lp instanceof MarginLayoutParams) {
                    // the lines above count as used height
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
                    widthPadding = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                    heightPadding = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }

                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();

                //if it can't drawn on the current line , go the nextline
                if (currentWidth + (childWidth + widthPadding) > widthSize) {
                    // Wrapping happens even when the row is still empty, so a child wider than the
                    // row starts below a zero-height row plus lineSpacing. Example: width 300, no
                    // padding, children 120 and 200 wide; 120 fits, 120 + 200 > 300, so the second
                    // child goes to row two.
                    height += currentHeight + lineSpacing;
                    currentWidth = paddingLeft + paddingRight;
                    currentHeight = 0;
                }

                //set the height
                childHeight = (childHeight + heightPadding <= currentHeight) ? currentHeight : childHeight + heightPadding;

                // get the current width
                currentWidth += childWidth + widthPadding;
                // The row height is the tallest child plus vertical margins seen so far in the
                // row; heights 40 then 30 leave it at 40.
                currentHeight = childHeight;
            }
        }

        //set the height and the width
        setMeasuredDimension(
                widthSize,
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : height + currentHeight + paddingBottom);
    }

    /**
     * Places children with the same wrap rule as onMeasure so rows match the measured height, and
     * rebuilds lineCounts on the way.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int currentWidth = r-l;
        // Cached for arrangeKnapsack, packKnapsack and justifyLines, which run outside layout.
        availableWidth=currentWidth-paddingLeft-paddingRight;
        int currentLineCount = 0;
        lineCounts.clear();

        int currentWidth2 = paddingLeft + paddingRight;
        int currentHeight = 0;

        int left = paddingLeft;
        int top = paddingTop;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int widthTotalPadding = 0;//表示左右Padding的总长度
            int heightTotalPadding = 0;

            int space = 0;
            int space2 = 0;

            int startOffset = 0;
            int topOffset = 0;

            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
                    widthTotalPadding = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                    heightTotalPadding = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;

                    startOffset = marginLayoutParams.leftMargin;
                    topOffset = marginLayoutParams.topMargin;

                    // space and space2 are the right and bottom edges: the left and top margins
                    // shift the child, while the right margin only adds to the advance.
                    space = left + marginLayoutParams.leftMargin + childWidth;
                    space2 = top + marginLayoutParams.topMargin + childHeight;
            } else {
                    space = left + childWidth;
                    space2 = top + childHeight;
            }

            //if it can't drawn on the current line , go the nextline
            if (currentWidth2 + (childWidth + widthTotalPadding) > currentWidth) {
                lineCounts.add(currentLineCount);//记录上一行的组件数量
                currentLineCount = 0;

                top += currentHeight + lineSpacing;
                currentWidth2 = paddingLeft + paddingRight;
                currentHeight = 0;

                left = paddingLeft;
                //reset the view again
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;

                    startOffset = marginLayoutParams.leftMargin;
                    topOffset = marginLayoutParams.topMargin;

                    space = left + marginLayoutParams.leftMargin + childWidth;
                    space2 = top + marginLayoutParams.topMargin + childHeight;
                } else {
                    space = left + childWidth;
                    space2 = top + childHeight;
                }
            }

            child.layout(left + startOffset, top + topOffset, space, space2);
            currentLineCount++;

            // set the max height as the whole height
            currentHeight = (childHeight + heightTotalPadding > currentHeight) ? childHeight + heightTotalPadding : currentHeight;
            currentWidth2 += childWidth + widthTotalPadding;
            left += childWidth + widthTotalPadding;
        }
        // Records the last row; with no visible children lineCounts ends as a single 0.
        lineCounts.add(currentLineCount);
    }

    /**
     * arrange the views using knapsack algorithm to the tail line and adjust the width
     */
    public void arrangeOptimal(){
        // Posting defers the work until the current message is done, so it uses the widths and
        // availableWidth from the last measure and layout.
        post(new Runnable() {
            @Override
            public void run() {
                arrangeKnapsack();
            }
        });
    }

    /**
     *使用背包算法重新排列组件（跳过SpacerView），排列结果暂存于tailViews
     */
    private void arrangeKnapsack(){
        final int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // SpacerView children are left out, so any spacing from an earlier justification is
        // dropped when the children are rebuilt.
        int views = 0;

        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof SpacerView) {
                continue;
            }
            ++views;
        }
        View[] viewArr = new View[views];
        int[] childWidthArr = new int[views];
        int k = 0;
        int childWidth = 0;
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof SpacerView) {
                continue;
            }
            viewArr[k] = child;
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            // The width includes the left and right margins when the child has MarginLayoutParams.
            childWidth = child.getMeasuredWidth();
            int childWidth2;
            if (lp instanceof MarginLayoutParams) {
                final MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
                childWidth2 = childWidth + marginLayoutParams.leftMargin;
                childWidth = childWidth2 + marginLayoutParams.rightMargin;
            }
            childWidthArr[k] = childWidth;
            ++k;
        }
        //为防止组件的总宽超出可用宽，对组件的宽进行整理，取两者中的最小值
        int[] labels = new int[views];
        for(int i=0;i<views;i++){
            // Clamping keeps each width within the row capacity, so every view can be picked by
            // some knapsack pass.
            labels[i]=childWidthArr[i]>availableWidth?availableWidth:childWidthArr[i];
        }
        packKnapsack(viewArr, labels);
        // All children, spacers included, are removed, and the chosen rows are added back row by
        // row.
        removeAllViews();
        for (View x : tailViews) {
            addView(x);
        }
        tailViews.clear();
    }

    /**
     * use knapsack algorithm
     *
     * @param frames the views still to place
     * @param labels the widths of those views
     */
    private void packKnapsack(View[] frames, int[] labels) {
        // Each call fills one row: the capacity is the available width and each view's value
        // equals its width, so the table finds the largest total width that fits.
        int cols = availableWidth;

        // C[r][c] is the largest total width reachable with the first r views within capacity c.
        int[][] C = new int[frames.length + 1][cols + 1];//C[][]数组表示不同组合能够得到的价值
        boolean[] chosen = new boolean[frames.length];// the k object is chosen for final plan?
        for (int row = 0; row < (frames.length + 1); row++) {
            for (int col = 0; col < cols; col++) {
                C[row][col] = 0;
            }
        }
        for (int k = 0; k < frames.length; k++) {
            chosen[k] = false;
        }

        for (int reqRow = 1; reqRow <= frames.length; reqRow++) {
            // 0/1 knapsack: entries below the current width copy the previous row, so a child
            // that cannot fit at capacity i contributes nothing there.
            for (int i = 0; i < labels[reqRow - 1] && i <= cols; i++) {
                C[reqRow][i] = C[reqRow - 1][i];
            }
            for (int i=labels[reqRow-1];i<=cols;i++) {
                // Takes the larger of skipping view reqRow-1 or taking it on top of the best
                // result for the capacity left; capacity 10 with widths 6, 5, 4 gives C[3][10] =
                // 10 from 6 + 4.
                C[reqRow][i] = (C[reqRow - 1][i] > (C[reqRow - 1][i - labels[reqRow - 1]] + labels[reqRow - 1]))// 遍历两个动态数组，选出最优的值（单个物品加上一堆物品和一堆物品两中取优）
                        ? C[reqRow - 1][i]
                        : (C[reqRow - 1][i - labels[reqRow - 1]] + labels[reqRow - 1]);
            }
        }//双for循环结束以后，得到最大的C数组，

        //从最大的C数组中逆序选择物品
        int col = cols;
        int row = frames.length;
        while (row > 0) {
            // A view is taken when its entry equals the previous row at the reduced capacity plus
            // its width; for widths 6, 5, 4 at capacity 10 this takes 4, rejects 5 since C[2][6]
            // is 6 rather than 5, then takes 6.
            if ((col >= labels[row - 1]) && C[row][col] == (C[row - 1][col - labels[row - 1]] + labels[row - 1])) {
                chosen[row - 1] = true;
                col -= labels[row - 1];
            }
            row--;
        }

        int overflow = 0;
        for (int i = 0; i < chosen.length; i++) {
            if (chosen[i]) {
                // Chosen views keep their original relative order within the row.
                tailViews.add(frames[i]);
                overflow++;
            }
        }
        //还有未选中的物品时继续排列下一行
        if (frames.length - overflow != 0) {
            int pos = 0;
            final View[] frames2 = new View[frames.length - overflow];//全是非选中的物品作为下一次循环的内容
            final int[] labels2 = new int[frames.length - overflow];
            for (int i = 0; i < chosen.length; i++) {
                if (chosen[i] == false) {
                    frames2[pos] = frames[i];
                    labels2[pos] = labels[i];
                    pos++;
                }
            }
            packKnapsack(frames2, labels2);//下一次循环
        }


    }

    /**
     *将每行剩余的宽度平均分配到该行组件之间的SpacerView上
     */
    public void justify() {
        post(new Runnable() {
            @Override
            public void run() {
                justifyLines();
            }
        });
    }

    /**
     * Rebuilds the children so each full row has SpacerView children between its views, each as
     * wide as the row's leftover width divided by its gaps; the last row and any single-view row
     * get no spacers.
     */
    private void justifyLines() {
        final int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }

        //all components
        int views = 0;

        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof SpacerView) {
                continue;
            }
            ++views;
        }
        View[] viewArr = new View[views];
        int[] childWidthArr = new int[views];
        int k = 0;
        int childWidth = 0;
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof SpacerView) {
                continue;
            }
            viewArr[k] = child;
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            childWidth = child.getMeasuredWidth();
            int childWidth2;
            if (lp instanceof MarginLayoutParams) {
                final MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
                childWidth2 = childWidth + marginLayoutParams.leftMargin;
                childWidth = childWidth2 + marginLayoutParams.rightMargin;
            }
            childWidthArr[k] = childWidth;
            ++k;
        }

        // Children are re-added in their current order, with spacers in between.
        removeAllViews();
        int remainSpace = 0;
        int viewsOnLine = 0;
        int viewStart = 0;
        for (int i = 0; i < views;) {
            // remainSpace holds the width used on the current row until the row overflows, then
            // briefly the leftover width.
            if ((childWidthArr[i] + remainSpace) > availableWidth) {
                remainSpace = availableWidth - remainSpace;
                // viewsOnLine is the number of gaps on the row, one less than its views; -1 means
                // view i alone is wider than the row.
                viewsOnLine = i - viewStart - 1;
                if(viewsOnLine < 0){ // this view is what we should draw
                    addView(viewArr[i]);
                    // An over-wide view is placed by itself, and the next row starts after it.
                    viewStart = ++i;
                }else{
                    if (viewsOnLine > 0) {
                        //avoid devide by zero
                        remainSpace /= viewsOnLine;
                        // Spacers take the computed width and zero height.
                        final MarginLayoutParams dividerLayoutParams = new MarginLayoutParams(remainSpace, 0);
                        while (viewStart < i - 1) {//从view起始到i-2的孔位加线
                            this.addView(viewArr[viewStart++]);
                            this.addView(new SpacerView(this.context), dividerLayoutParams);
                        }//viewStart=i-1
                    }
                    this.addView(viewArr[i - 1]);
                    viewStart = i;
                }
                // i is not advanced, so the view that overflowed is tested again as the first view
                // of the next row.
                remainSpace = 0;
            } else {
                remainSpace += childWidthArr[i];
                ++i;
            }
        }
        // The final row never overflows, so it is added here without spacers.
        while(viewStart < views){
            this.addView(viewArr[viewStart++]);
        }
    }

    /**
     * 先进行算法排列，再只能用平均法
     */
    public void arrangeAll(){
        // Both steps run in one posted task, so justification spreads leftover space over the rows
        // the knapsack pass has just built.
        post(new Runnable() {
            @Override
            public void run() {
                arrangeKnapsack();
                justifyLines();
            }
        });
    }

    /**
     *显示前几行，几行以下的组件都进行隐藏处理
     */
    public void showFirstLines(int lines){
        // Copied to a final local so the posted Runnable can read it.
        final int l = lines;
        post(new Runnable() {
            @Override
            public void run() {
                int lines = l > lineCounts.size() ? lineCounts.size() : l;//lineCounts表示每行组件数量的集合
                int viewCount = 0;
                for(int i = 0; i < lines; ++i){
                    viewCount += lineCounts.get(i);
                }
                List<View> views = new ArrayList<View>();
                for(int i = 0; i < viewCount; ++i){
                    views.add(getChildAt(i));
                }
                // Children past the kept rows are removed from the layout.
                removeAllViews();
                for(View child : views){
                    addView(child);
                }
            }
        });
    }

    /**
     * These three overrides give children MarginLayoutParams when their params come through them,
     * so the margin branches in measuring, layout and width collection apply.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attr) {
        return new MarginLayoutParams(getContext(), attr);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    /**
     * Marker type for justification gaps; arrangeKnapsack and justifyLines skip it when collecting
     * children.
     */
    class SpacerView extends View {
        public SpacerView(final Context context){
            super(context);
        }
    }
}
