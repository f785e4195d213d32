/*
 * Draws a 3x3 grid of dots, follows a finger across it and turns the dots it passes into an
 * ordered list of Cells, which it reports through OnPatternListener. onTouchEvent passes every
 * touch point to handleMove, including the points batched into one move event. handleMove uses
 * checkForNewHit to test whether a point lies inside a dot not yet used, and uses detectAndAddHit
 * to add that dot plus any dot skipped by a straight jump. mPattern and mPatternDrawLookup always
 * change together, in addCell and clearPattern. onDraw reads both, along with the last finger
 * position, to paint the line and the dots in the colour of the current DisplayMode.
 */
package com.teltenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件：画出3x3的点和连线，按下/移动/抬起时判断经过的点，并把点的序列交给OnPatternListener。
 */
public class LockPatternView extends View {

	private static final int COLOR_NORMAL = 0xffc0c0c0;
	private static final int COLOR_CORRECT = 0xff2fb3e8;
	private static final int COLOR_WRONG = 0xffe84a3a;

	private OnPatternListener mOnPatternListener;
	/**
	 * Cells in the order they were hit. The lookup keeps any dot from being added twice, so the
	 * list never holds more than nine.
	 */
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Indexed [row][column] and true for every cell already in mPattern. It stops a dot from being
	 * reused, and onDraw uses it to pick which dots are coloured.
	 */
	private boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	/**
	 * True from the first hit until the finger lifts. While it is set, onDraw extends the line to
	 * mInProgressX/mInProgressY, the last touch point.
	 */
	private boolean mPatternInProgress = false;
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();

	/** 九宫格中的一个点 */
	public static class Cell {
		/**
		 * Holds the nine shared instances, so Cell.of returns the same object for the same
		 * position and cells can be compared with ==. An index outside 0..2 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private static Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private int row;
		private int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			return sCells[row][column];
		}
	}

	/** 显示方式：Correct 正常/正确，Wrong 错误 */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockPatternView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		// A new array replaces the old one and mPattern is emptied with it, so the two never
		// disagree. The listener is told only after the state is reset.
		mPatternDrawLookup = new boolean[3][3];
		mPatternDisplayMode = DisplayMode.Correct;
		mPatternInProgress = false;
		invalidate();
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCleared();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The view is always square, with a side equal to the smaller given size. When the height
		// is UNSPECIFIED the width stands in for it, so 480 wide gives 480x480.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		int side = Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	private float getCellSize() {
		// One third of the shorter side. On a 480x480 view each cell is 160 px, and getCenterX(2)
		// is 160 * 2.5 = 400.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float getCenterX(int column) {
		return getCellSize() * (column + 0.5f);
	}

	private float getCenterY(int row) {
		return getCellSize() * (row + 0.5f);
	}

	/** 返回(x,y)所在的点，不在任何点的范围内时返回null */
	private Cell checkForNewHit(float x, float y) {
		float cellSize = getCellSize();
		// Dividing by the cell size picks the cell. The cast truncates toward zero, so -10 / 160
		// gives 0, which is why the x < 0 and y < 0 checks must reject negative points before
		// indexing.
		int row = (int) (y / cellSize);
		int column = (int) (x / cellSize);
		if (x < 0 || y < 0 || row > 2 || column > 2 || mPatternDrawLookup[row][column]) {
			return null;
		}
		float dx = x - getCenterX(column);
		float dy = y - getCenterY(row);
		// Only a circle of 0.35 cell around the centre counts as a hit, compared squared so no
		// root is taken. With 160 px cells the radius is 56 px, so a point 60 px right of a centre
		// misses and the finger can pass between dots.
		if (dx * dx + dy * dy > cellSize * cellSize * 0.35f * 0.35f) {
			return null;
		}
		return Cell.of(row, column);
	}

	private Cell detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return null;
		}
		// 直线跳过的中间点也加入
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			// A step of two rows, two columns or both, with no change in the other direction,
			// jumps over exactly one dot. From (0,0) to (2,2) this adds (1,1) first, and from
			// (0,0) to (0,2) it adds (0,1).
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				int middleRow = last.getRow() + dRow / 2;
				int middleColumn = last.getColumn() + dColumn / 2;
				// A middle dot that is already used is not added again, so each dot still appears
				// at most once.
				if (!mPatternDrawLookup[middleRow][middleColumn]) {
					addCell(Cell.of(middleRow, middleColumn));
				}
			}
		}
		addCell(cell);
		return cell;
	}

	private void addCell(Cell cell) {
		mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			// The listener gets a copy, so keeping or changing it never alters mPattern.
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new touch starts an empty pattern, which also fires onPatternCleared.
			clearPattern();
			handleMove(x, y);
			return true;
		case MotionEvent.ACTION_MOVE:
			// The historical points batched into one move are replayed in order, so a fast swipe
			// still hits every dot it crossed.
			for (int i = 0; i < event.getHistorySize(); i++) {
				handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			handleMove(x, y);
			return true;
		case MotionEvent.ACTION_UP:
			// A touch that never hit a dot reports nothing. Otherwise the line stops following the
			// finger and the whole pattern is reported, and it stays on screen until the next
			// touch or clearPattern.
			if (!mPattern.isEmpty()) {
				mPatternInProgress = false;
				invalidate();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			return true;
		}
		return false;
	}

	private void handleMove(float x, float y) {
		int size = mPattern.size();
		detectAndAddHit(x, y);
		// onPatternStart fires only on the move that makes an empty pattern non-empty. Because
		// each touch begins with clearPattern, that happens once per gesture.
		if (size == 0 && !mPattern.isEmpty()) {
			mPatternInProgress = true;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
		}
		mInProgressX = x;
		mInProgressY = y;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellSize = getCellSize();
		int color = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		// 连线
		if (!mPattern.isEmpty()) {
			// The same Path is rebuilt from the start on each draw instead of being allocated
			// again.
			mPath.rewind();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				float cx = getCenterX(cell.getColumn());
				float cy = getCenterY(cell.getRow());
				if (i == 0) {
					mPath.moveTo(cx, cy);
				} else {
					mPath.lineTo(cx, cy);
				}
			}
			if (mPatternInProgress) {
				mPath.lineTo(mInProgressX, mInProgressY);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(cellSize / 12);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setColor(color);
			// setColor also sets alpha, so alpha is applied afterwards to draw the line half
			// transparent.
			mPaint.setAlpha(128);
			canvas.drawPath(mPath, mPaint);
		}

		// 九个点
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				boolean drawn = mPatternDrawLookup[i][j];
				float cx = getCenterX(j);
				float cy = getCenterY(i);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(cellSize / 30);
				// Each dot is a ring of radius 0.3 cell around a filled centre of 0.1 cell. Used
				// dots take the mode colour and the others take COLOR_NORMAL.
				mPaint.setColor(drawn ? color : COLOR_NORMAL);
				canvas.drawCircle(cx, cy, cellSize * 0.3f, mPaint);
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx, cy, cellSize * 0.1f, mPaint);
			}
		}
	}
}
