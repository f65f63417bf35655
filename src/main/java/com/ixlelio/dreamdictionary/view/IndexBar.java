/*
 * Builds a vertical touch strip of letter cells: initialization or reInitialization fills the
 * inner layout with one IndexView per character, each with weight 1. After every layout pass
 * resetIndex stores each cell's vertical center in that cell, and the touch listener matches touch
 * Y against those centers. Registered OnIndexBar listeners hear every touch on a matched cell and
 * each change of cell. currentIndexView holds the last reported cell's center coordinate, not an
 * array position.
 */
package com.ixlelio.dreamdictionary.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlelio.dreamdictionary.R;

import java.util.ArrayList;

public class IndexBar extends LinearLayout {
	private Context mContext = null;
	/**
	 * Applied to the inner index layout so cells stack top to bottom, which resetIndex relies on
	 * when summing heights in array order.
	 */
	public final int ORIENTATION = LinearLayout.VERTICAL;

	private LinearLayout layoutIndex = null;
	private RelativeLayout layoutIndexTouch = null;
	private IndexView[] indexViews = null;

	// 현재 IndexView의 index
	private int currentIndexView = 0;

	public interface OnIndexBar {
		public void onIndexBarTouch(IndexView indexView,MotionEvent event);
		public void onIndexChange(IndexView indexView);
	}
	/**
	 * Created on first registration; a listener added twice is called twice per event.
	 */
	private ArrayList<OnIndexBar> mCallbackList = null;

	public boolean registerCallback(OnIndexBar callback) {
		if (mCallbackList == null)
			mCallbackList = new ArrayList<OnIndexBar>();
		return mCallbackList.add(callback);
	}

	public boolean unregisterCallback(OnIndexBar callback) {
		boolean ret = false;
		if (mCallbackList != null) {
			ret = mCallbackList.remove(callback);
		}
		return ret;
	}
	
	private void onIndexBarTouch(IndexView indexView,MotionEvent event){
		if (mCallbackList != null) {
			final int size = mCallbackList.size();
			for(int i=0; i < size; i++){
				mCallbackList.get(i).onIndexBarTouch(indexView, event);
			}
		}		
	}
	/**
	 * Runs before currentIndexView is updated, so a listener calling getCurrentIndexView here
	 * still sees the previous cell's center.
	 */
	private void onIndexChange(IndexView indexView){
		if (mCallbackList != null) {
			final int size = mCallbackList.size();
			for(int i=0; i < size; i++){
				mCallbackList.get(i).onIndexChange(indexView);
			}
		}		
	}
	
	
	

	/**
	 * @param context The Context the view is running in, through which it can access the current	 theme, resources, etc.
	 * @param attrs The attributes of the<code>&lt;com.ixlelio.dreamdictionary.view.IndexBar&gt;</code> XML tag
	 */
	public IndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.setContentView(R.layout.indexbar);
		this.setupViews();
	}

	public void setContentView(int layoutResID) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The context must be an Activity, because its layout inflater is used.
		RelativeLayout layout = (RelativeLayout) ((Activity) mContext)
				.getLayoutInflater().inflate(layoutResID, null);
		addView(layout, lp);
	}

	private void setupViews() {
		layoutIndex = (LinearLayout) findViewById(R.id.layout_index);
		layoutIndex.setOrientation(ORIENTATION);
		layoutIndexTouch = (RelativeLayout) findViewById(R.id.layout_index_touch);
		layoutIndexTouch.setOnTouchListener(layoutIndexTouchListener);		
	}
	
	/**
	 * Returns the first cell whose stored center equals the value, or null when none does; the
	 * touch listener uses it to fall back to the last reported cell.
	 */
	private IndexView getIndexView(int index){
		IndexView ret = null;	
		IndexView indexView = null;
		for(int i=0,length=indexViews.length; i<length; i++){
			indexView=indexViews[i];
			if(indexView.getIndex()==index){ret=indexView; break;}
		}
		return (ret);
	}
	
	// 터치한 Y 좌표가 속하는 IndexView (index는 각 뷰의 세로 중심 위치)
	private IndexView getIndexView(float touchX,float touchY){
		IndexView ret = null;	
		IndexView indexView = null;
		for(int i=0,length=indexViews.length; i<length; i++){
			indexView=indexViews[i];
			// Each cell owns the half-open band from center minus half height to center plus half
			// height, with integer halving; a 40-pixel cell centered at 60 covers 40 ≤ y < 80.
			// Touches above the first or below the last cell match nothing.
			if(indexView.getIndex()-(indexView.getHeight()/2)<=touchY && touchY<indexView.getIndex()+(indexView.getHeight()/2)){ret=indexView; break;}
		}
		return (ret);
	}
	
	/**
	 * Must run before the first layout pass, since onLayout calls resetIndex, which walks
	 * indexViews.
	 */
	public void initialization(StringBuffer indexTagArray){
		IndexView indexView = null;
		LinearLayout.LayoutParams lp = null;
		int length = indexTagArray.length(); 
		indexViews = new IndexView[length];
		for(int i=0; i < length; i++){
			indexView = new IndexView(mContext,indexTagArray.charAt(i));
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			lp.weight=1;
			layoutIndex.addView(indexView, lp);			
			indexViews[i]=indexView;
		}
	}
	
	public void reInitialization(StringBuffer indexTagArray){
		// Clears old cells first so the layout's children match the new indexViews array.
		layoutIndex.removeAllViews();
		IndexView indexView = null;
		LinearLayout.LayoutParams lp = null;
		int length = indexTagArray.length(); 
		indexViews = new IndexView[length];
		for(int i=0; i < length; i++){
			indexView = new IndexView(mContext,indexTagArray.charAt(i));
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			lp.weight=1;
			layoutIndex.addView(indexView, lp);			
			indexViews[i]=indexView;
		}
	}

	public int getCurrentIndexView() {
		return currentIndexView;
	}
	
	public IndexView[] getIndexViews(){
		return indexViews;		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);		
		resetIndex();
	}
	
	
    /**
     * Center is the running sum of heights minus half the current height; three 40-pixel cells get
     * 20, 60 and 100. Heights are zero until measured, so onLayout reruns it.
     */
    public void resetIndex(){
		IndexView indexView = null;
		int index = 0;
		for(int i=0, length=indexViews.length; i<length ; i++){
			indexView = indexViews[i];
			index = index + indexView.getHeight();
			indexView.setIndex(index-(indexView.getHeight()/2));
		}
    }
    
	private OnTouchListener layoutIndexTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();
			IndexView indexView = null;
			indexView = getIndexView(touchX,touchY);
			if(indexView == null){
				// A touch outside every band reuses the last reported cell, so dragging past
				// either end keeps it; if that also fails, no callback fires.
				indexView = getIndexView(currentIndexView);
			}		
			if(indexView!=null){
			int index=0;
			onIndexBarTouch(indexView,event);
			index = indexView.getIndex();
			if(index!=currentIndexView){
				onIndexChange(indexView);
				currentIndexView=index;
			}
			switch(event.getAction()){
			case (MotionEvent.ACTION_DOWN):
				break;
			case (MotionEvent.ACTION_MOVE):
				break;
			case (MotionEvent.ACTION_UP):
				break;
			}
			}
			// Returning true keeps the MOVE and UP events of the gesture coming to this listener.
			return true;
		}
	};

}
