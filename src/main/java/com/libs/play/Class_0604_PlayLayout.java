/*
 * Shows a set of video channels as a paged grid: a ViewPager whose pages each hold onePageNums
 * cells, with one video canvas per channel. initData prepares a canvas for each node and builds
 * the pages. initViewPagerContents rebuilds the pages whenever the cells-per-page count,
 * orientation or size changes, and carries each canvas and its play and reconnect state over by
 * index. A background thread started by startGetState polls the visible canvases, restarts failed
 * ones through reconnect, and posts STATE messages to handler, which updates the cell labels and
 * forwards the selected channel's state to the state listener. Touches select a cell, toggle
 * single view on double tap, steer PTZ by dragging when paging is off, and change the grid size by
 * pinching; most actions then target canvas[index].
 */
package com.libs.play;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.Player.Core.UserImg.UserImgEntity.UserImgCompareInfo;
import com.Player.Source.TDateTime;
import com.libs.R;
import com.libs.utils.Class_0604_ApplicationUtils;

import java.util.List;

public class Class_0604_PlayLayout extends Class_0604_CustomViewPager implements Runnable {

	private Application app;
	public static final int ROW_TOTAL_1 = 1;
	public static final int ROW_TOTAL_4 = 4;
	public static final int ROW_TOTAL_9 = 9;
	public static final int ROW_TOTAL_8 = 8;
	public static final int ROW_TOTAL_12 = 12;
	public static final int ROW_TOTAL_16 = 16;
	public static final int ROW_TOTAL_25 = 25;
	/**
	 * Page count. It is still 0 when the canvas field below is initialised, so canvas starts as an
	 * empty array until initData replaces it.
	 */
	int pageNums = 0;
	public int onePageNums = 1;// 一页放几个连接
	private List<Class_0604_PlayNode> nodeList;
	/**
	 * The channels on this page are currentPage * onePageNums through onePageNums - 1 past that;
	 * every play and stop sweep below uses this range.
	 */
	int currentPage = 0;// 当前第几页
	Class_0604_PlayViewPagerAdapter playViewPagerAdapter;
	public Class_0604_VideoCanvas canvas[] = new Class_0604_VideoCanvas[pageNums];
	public RelativeLayout contentViews[];
	Class_0604_StateChangeListener stateChangeListener;
	public SnapCallBack snapCallBack;
	int playState;
	public int viewsNum;

	private boolean isRun = false;
	/**
	 * Most single-channel actions read canvas[index], so this must stay below canvas.length.
	 */
	public int index = 0;// 当前下标
	/**
	 * Tap counter for isDoubleClick: 1 after a first tap on the selected cell, reset to 0 by run()
	 * 200 ms later.
	 */
	private int count = 0;
	private long firstClickTime = 0;
	float cx = 0;
	float cy = 0;
	boolean isMoved = false;
	public boolean isSinglePlayView = false;
	private Class_0604_SeekTimeBar seekTimeBar;
	public boolean isLand = false;

	boolean isMoveStop = false;
	boolean isShowPtz = false;

	public static final int NPC_D_MPI_MON_ERROR_REJECT_ACCESS = -111;
	public static final int NPC_D_MPI_MON_ERROR_USERPWD_ERROR = -102;
	public static final int NPC_D_MPI_MON_ERROR_USERID_ERROR = -101;
	private Class_0604_SelectChangeListener selectChangeListener;
	Class_0604_PageIndicatorView pageIndicatorView;

	public Handler stopHandler = new Handler();
	StopRunable stopRunnable = new StopRunable();
	public Handler clickHandler = new Handler();
	private TouchListener touchListener;
	public static final int NPC_D_MON_CSD_PTZ_CMD_UTC_SET = 102;
	public static final int NPC_D_MON_PTZ_CMD_SET_PRESET = 15;
	public static final int NPC_D_MON_PTZ_CMD_CLE_PRESET = 16;

	int playWidth = 0;
	int playHeight = 0;
	int row = 0;
	public int total = 0;

	public PageChangeListener pageChangeListener;
	ShowStopLayoutListener showListener;
	public boolean fragmentIsStop = false;
	int portraitHeight = 0;
	boolean isFirstDraw = false;
	/**
	 * Drag distance in pixels, on one axis, needed before a drag counts as a PTZ direction.
	 */
	public final int OFFSET_VALUE = 120;
	private Class_0604_ChannelTouchListener channelTouchListener;
	private Context context;
	public final static int STATE = 0;// 状态消息
	public final static int ABILITY = 1;// 能力集获取完
	private boolean isScreenScale;
	OnSelectNumListener selectNumListener;

	public Handler getRefreshListhandler() {
		return refreshListhandler;
	}

	public void setChannelTouchListener(Class_0604_ChannelTouchListener channelTouchListener) {
		this.channelTouchListener = channelTouchListener;
	}

	public Class_0604_PlayLayout(Context context) {
		super(context);
		this.setOnPageChangeListener(new ViewOnPageListener());
	}

	public Class_0604_ChannelTouchListener getChannelTouchListener() {
		return channelTouchListener;
	}

	public int getOnePageNums() {
		return onePageNums;
	}

	public Class_0604_PlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnPageChangeListener(new ViewOnPageListener());
	}

	public void setOnSelectNumListener(OnSelectNumListener selectNumListener) {
		this.selectNumListener = selectNumListener;
	}

	public Class_0604_PageIndicatorView getPageIndicatorView() {
		return pageIndicatorView;
	}

	public void setPageIndicatorView(Class_0604_PageIndicatorView pageIndicatorView) {
		this.pageIndicatorView = pageIndicatorView;
	}

	public void setRefreshListhandler(Handler refreshListhandler) {
		this.refreshListhandler = refreshListhandler;
	}

	Handler refreshListhandler;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the view. The poll thread posts STATE here and the canvases are given it for ABILITY
	 * messages.
	 */
	Handler handler = new Handler() {// 更新界面元素
		public void handleMessage(android.os.Message msg) {
	        switch(msg.what){
            case STATE:
				// arg1 is the channel index and arg2 its state; messages for indexes beyond the
				// current array are dropped.
				if (msg.arg1 >= canvas.length) {
					return;
				}
				// A CONNECTTING report leaves the add button as it was; READY or STOP shows it and
				// any other state hides it.
				if (msg.arg2 != CONNECTTING) {
					if (msg.arg2 == READY || msg.arg2 == STOP) {
						canvas[msg.arg1].setBtnAddVisible(true);
					} else {
						canvas[msg.arg1].setBtnAddVisible(false);
					}
				}

				// Only a PLAYING cell gets its frame rate appended; for example PLAYING gives an
				// empty prefix, a space and the rate.
				canvas[msg.arg1].setState(showState(msg.arg2) + " " + (msg.arg2 == PLAYING? canvas[msg.arg1].getPlayFrameRate() :""));
				// Only the selected channel's state is forwarded to the state listener.
				if (index == msg.arg1) {
					sendStateMessage(msg.arg1, msg.arg2);
				}
	            break;
			    case ABILITY://更新能力集
					if (stateChangeListener != null) {
						// Unlike selectCanvas, this also requires the light info to be loaded
						// before the light button is shown.
						stateChangeListener.showLightBtn(index, (canvas[index].getDevAbilityLevelInfo()
								!= null
								&& canvas[index].getDevAbilityLevelInfo().getValue() != null
								&& canvas[index].getDevAbilityLevelInfo().getValue().getLamp_Light() == 1
								&& canvas[index].getDevLightInfo() != null));
					}
	            break;
			   default:
                break;
	        }
			
		};

	};
	/**
	 * Per-channel play flow, parallel to canvas: 1 after a play request, STOP after a user stop
	 * (reconnect then leaves it alone), or a stored credential error code.
	 */
	int[] iPlayFlowState;
	/**
	 * Per-channel time in milliseconds of the first failure seen by reconnect; 0 means no failure
	 * is being timed.
	 */
	long[] reconnectTime;
	/**
	 * Cells-per-page count saved by setOnePageOneNum, so a double tap can return to the grid it
	 * came from.
	 */
	private int preOnePageNums = 1;

	/**
	 * Maps a polled state to a label. PLAYING gives an empty string, 10 buffering, 7 stop, and any
	 * code not matched, RECONNECT included, gives the connect-fail text.
	 */
	String showState(int state) {
		if (state == CONNECTTING) {
			return context.getString(R.string.string_connecting);
		}
		if (state == PLAYING) {
			return "";
		}
		if (state == CONNECTTING_FAIL) {
			return context.getString(R.string.string_connect_fail);
		}
		if (state == STOP) {
			return context.getString(R.string.string_stop);
		}
		if (state == NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			return context.getString(R.string.string_passworderro);
		}
		if (state == NPC_D_MPI_MON_ERROR_USERID_ERROR) {
			return context.getString(R.string.string_usererro);
		}
		if (state == NPC_D_MPI_MON_ERROR_REJECT_ACCESS) {
			return context.getString(R.string.string_NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
		}
		if (state == READY) {
			return context.getString(R.string.rstring_eady);
		}
		if (state == 10) {
			return context.getString(R.string.string_buffering);
		}
		if (state == 7) {
			return context.getString(R.string.string_stop);
		}
		return context.getString(R.string.string_connect_fail);
	}

	/**
	 * Plays prepared, idle channels on the visible page and stops played channels elsewhere. Only
	 * indexes below total are touched, and cells in state 10 or flagged cleanLastView are skipped.
	 */
	public void resume() {
		for (int i = 0; i < canvas.length; i++) {
			if (i < total) {
				if (i >= currentPage * onePageNums && i < currentPage * onePageNums + onePageNums) {
					if (!canvas[i].isPlayed() && canvas[i].getState() != 10 && canvas[i].isPrepared() && !canvas[i].cleanLastView) {
						iPlayFlowState[i] = 1;
						canvas[i].Play();
					}
				} else {
					if (canvas[i].isPlayed()) {
						try {
							canvas[i].SetbCleanLastView(false);
							canvas[i].Stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
	}
	/**
	 * Keeps playback limited to the visible page: when a page is selected, its channels start and
	 * every other channel stops.
	 */
	class ViewOnPageListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
			isScroll = true;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {

			isScroll = false;
			currentPage = position;
			for (int i = 0; i < canvas.length; i++) {
				if (i >= currentPage * onePageNums && i < currentPage * onePageNums + onePageNums) {
					if (i < total && !canvas[i].isPlayed() && canvas[i].isPrepared() && !canvas[i].cleanLastView) {
						iPlayFlowState[i] = 1;
						canvas[i].Play();
					}
				} else {
					// Off-page channels that are buffering are stopped too, not only ones already
					// playing.
					if (canvas[i].isPlayed()|| canvas[i].isBuffering()) {
						try {
							canvas[i].SetbCleanLastView(false);
							canvas[i].Stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
			// Selects the first cell of the new page; for example page 2 at 4 per page selects
			// channel 8.
			selectCanvas(currentPage * onePageNums);

			if (pageChangeListener != null) {
				pageChangeListener.pageChange(currentPage * onePageNums);
			}
			if (pageIndicatorView != null) {
				pageIndicatorView.setData(currentPage, pageNums);
			}
			// In single view a page is one channel, so any zoom left on it is cleared.
			if (1 == onePageNums) {
				canvas[index].deal.resetImageAndMatrix();
			}
		}
	}

	/**
	 * Pushes state, frame rate, talk, record, audio and stream flags for channel i to
	 * stateChangeListener, which must be set, because it is called without a null check.
	 */
	public void sendStateMessage(int i, int state) {
		Log.i("handleMessage", i + "画面" + canvas[i].Name + "状态是：" + state);
		stateChangeListener.stateChange(i, state, (state == PLAYING ? canvas[i].getPlayFrameRate()
				: ""), canvas[i].Name, onePageNums);
		stateChangeListener.isTalk(i, canvas[i].IsPPt());
		stateChangeListener.isPlaying(i, state == PLAYING);
		stateChangeListener.isRecord(i, canvas[i].getVideoRecordState());
		stateChangeListener.isAudio(i, canvas[i].IsAudio());
		stateChangeListener.isMainStream(i, canvas[i].stream);
	}

	public void setPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/**
	 * Prepares only the selected canvas with the given node; the page layout is not rebuilt.
	 */
	public void initData(Class_0604_PlayNode playNode, int type) {
		canvas[index].Prepare(playNode.getName(), playNode.getConnParams(), playNode.getRoute(), true, type,
				playNode, snapCallBack);
	}

	/**
	 * Must run before any other call that indexes canvas. It stores the context used for strings
	 * and layouts and sizes every per-channel array from the node count.
	 */
	public void initData(Activity activity, List<Class_0604_PlayNode> list, int type,boolean isScreenScale) {
		this.isScreenScale = isScreenScale;
		this.context = activity;
		app = activity.getApplication();
		// A null list finishes the activity and prepares nothing.
		if (null == list) {
			Log.i("initeData", "nodeList 为空");
			activity.finish();
			return;
		}
		nodeList = list;
		// One channel per node; a single node is shown alone, an empty list gets 16 idle slots.
		this.total = list.size();
		if(this.total == 1){
			this.onePageNums = ROW_TOTAL_1; //如果total为1，默认显示一个
		}else if(total == 0){
			this.total = ROW_TOTAL_16;
		}
		// Rounds up to whole pages: 5 nodes at 4 per page gives (5 - 1) / 4 + 1 = 2 pages.
		pageNums = (this.total - 1) / onePageNums + 1;

		currentPage = 0;
		index = 0;

		contentViews = new RelativeLayout[pageNums];
		// The arrays cover whole pages, so with 5 nodes at 4 per page there are 8 canvases and the
		// last 3 stay unprepared.
		canvas = new Class_0604_VideoCanvas[pageNums * onePageNums];
		iPlayFlowState = new int[pageNums * onePageNums];
		reconnectTime = new long[pageNums * onePageNums];

        // Every canvas gets the refresh handler, an add-button listener bound to its slot, and
        // handler for ability updates.
        for(int i = 0; i< pageNums * onePageNums; i++){
            canvas[i] = new Class_0604_VideoCanvas(0, 0, activity, isScreenScale);
            canvas[i].setRefreshListhandler(refreshListhandler);
            canvas[i].btnAdd.setOnClickListener(new AddOnClick(i));
            canvas[i].setDevAbilityHandler(handler);
        }

		// Node i is prepared on canvas i; null entries leave their slot unprepared.
		for (int i = 0; i < list.size(); i++) {
			Class_0604_PlayNode node = list.get(i);
            if(node == null){
                continue;
            }
            canvas[i].setParentID(node.node.dwParentNodeId);
            canvas[i].Prepare(node.getName(), node.getConnParams(), node.getRoute(), true, type,
                    node, snapCallBack);
		}
		// initCanvas can overwrite total for the grid sizes it knows, and it schedules a layout
		// pass through setLand.
		initCanvas(total);
		initViewPagerContents(false);
	}

	/**
	 * Rebuilds all page views from onePageNums and pageNums. The caller must first size
	 * contentViews to pageNums. When playVisiblePage is true, the visible page plays and played
	 * channels elsewhere stop.
	 */
	private void initViewPagerContents(boolean playVisiblePage) {
		if (null != contentViews) {
			for (int i = 0; i < contentViews.length; i++) {
				if (null != contentViews[i]) {
					contentViews[i].removeAllViews();
				}
			}
		}

		Class_0604_VideoCanvas newCanvas[] = new Class_0604_VideoCanvas[onePageNums * pageNums];
		int [] playState = new int[onePageNums * pageNums];
		long[] reconnectStartTime = new long [onePageNums * pageNums];
		// Existing canvases and their flow and reconnect state keep their index; when the new size
		// is smaller, trailing entries are dropped.
		for (int i = 0; i < newCanvas.length; i++) {
			if(i < this.canvas.length){
				newCanvas[i] = this.canvas[i];
				playState[i] = iPlayFlowState[i];
				reconnectStartTime[i] = reconnectTime[i];
			}else{
				newCanvas[i] = new Class_0604_VideoCanvas(0, 0, context, isScreenScale);
				playState[i] = 0;
				reconnectStartTime[i] = 0;
				newCanvas[i].btnAdd.setOnClickListener(new AddOnClick(i));
			}
		}
		iPlayFlowState = playState;
		reconnectTime = reconnectStartTime;
		this.canvas = newCanvas;
		// A page view is created at each page's first cell, then filled by canvas() with that
		// page's cells.
		for (int i = 0; i < this.canvas.length; i++) {
			int p = i / onePageNums;

			int row = i % onePageNums;
			if (row == 0) {
				RelativeLayout contentView = new RelativeLayout(context);
				canvas(contentView, p, onePageNums);
				contentView.setOnTouchListener(new ParentViewListener());
				contentViews[p] = contentView;
			}
		}
		playViewPagerAdapter = new Class_0604_PlayViewPagerAdapter(contentViews);
		setAdapter(playViewPagerAdapter);
		// Shows the page that holds the selected channel, e.g. index 5 at 4 per page gives page 1.
		currentPage = index / onePageNums;

		if (playVisiblePage) {
			for (int i = 0; i < canvas.length; i++) {
				if (i < total) {
					if (i >= currentPage * onePageNums && i < currentPage * onePageNums + onePageNums) {
						if (!canvas[i].isPlayed() && canvas[i].getState() != 10 && canvas[i].isPrepared() && !canvas[i].cleanLastView) {
							iPlayFlowState[i] = 1;
							canvas[i].Play();
						}
					} else {
						if (canvas[i].isPlayed()) {
							try {
								canvas[i].SetbCleanLastView(false);
								canvas[i].Stop();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		setCurrentItem(currentPage);
		if (pageIndicatorView != null) {
			pageIndicatorView.setData(currentPage, pageNums);
		}
	}

	int mode = -1;
	public static final int ADDTOPLAY_SINGLE = 2;
	public static final int ADDTOPLAY_MULTI = 1;

	/**
	 * Switches to onePageNum cells per page and rebuilds the pages, playing the visible one. The
	 * selected channel is kept and clamped below total.
	 */
	public void setOnePageNum(int onePageNum) {
		//缩放后，切换数字结束后置空缩放参数
		int index = this.index;
		// The zoom is cleared even when the count is unchanged and the method returns early.
		canvas[index].deal.resetImageAndMatrix();
		if (onePageNum == onePageNums) {
			return;
		}
		isSinglePlayView = false;
		if (null != selectNumListener) {
			selectNumListener.setSelectPage(onePageNum);
		}
		onePageNums = onePageNum;
		// Page count is recomputed from total before the contents are rebuilt, because
		// initViewPagerContents sizes its arrays from onePageNums * pageNums.
		pageNums = (total - 1) / onePageNums + 1;
		isShowPtz = false;
		// The PTZ controls are hidden on every grid change; stateChangeListener must be set here.
		stateChangeListener.showControlBtn(index,isShowPtz);

		for (int i = 0; i < contentViews.length; i++) {
			contentViews[i].removeAllViews();
		}
		contentViews = new RelativeLayout[pageNums];
		initViewPagerContents(true);
		// After the rebuild, keeps the selection inside the channel list, e.g. index 9 with total
		// 6 becomes 5.
		if (index > total - 1) {
			index = total - 1;
		}
		this.index = index;
		selectCanvas(index);
	}

	/**
	 * Enters single view on one channel. pageNums is multiplied so the canvas count stays the
	 * same: 2 pages of 4 become 8 pages of 1, and the pager then opens on the page equal to index.
	 */
	public void setOnePageOneNum(int index) {
		isSinglePlayView = true;
		preOnePageNums = onePageNums;
		onePageNums = 1;
		pageNums = pageNums * preOnePageNums;
		this.index = index;
		for (int i = 0; i < contentViews.length; i++) {
			contentViews[i].removeAllViews();
		}
		contentViews = new RelativeLayout[pageNums];
		initViewPagerContents(true);
		Log.d("setOnePageOneNum", "canvas length=" + canvas.length + ""
				+ ",onePageNums=" + onePageNums + "," + "pageNums=" + pageNums
				+ "," + "currentPage=" + currentPage + "," + "index=" + index);
		selectCanvas(index);
	}

	/**
	 * Channel states, as read from canvas.getState and stored in iPlayFlowState.
	 */
	public static final byte READY = 0;
	public static final byte CONNECTTING = 1;
	public static final byte PLAYING = 2;
	public static final byte CONNECTTING_FAIL = 3;
	public static final byte STOP = 4;
	public static final byte RECONNECT = 12;

	/**
	 * PTZ direction, zoom, focus and iris commands; the touch handler picks one as moveRet and
	 * passes it to setPTZ.
	 */
	public static final byte MD_STOP = 0;
	public static final byte MD_UP = 9;
	public static final byte MD_DOWN = 10;
	public static final byte MD_LEFT = 11;
	public static final byte MD_RIGHT = 12;
	public static final byte CORE_UP_LEFT = 35;
	public static final byte CORE_UP_RIGHT = 36;
	public static final byte CORE_DOWN_LEFT = 37;
	public static final byte CORE_DOWN_RIGHT = 38;
	public static final int CORE_CIRCLE_PREEST = 39;
	public static final byte ACTION_ZOOMReduce = 5;
	public static final byte ACTION_ZOOMADD = 6;
	public static final byte ACTION_FOCUSADD = 7;
	public static final byte ACTION_FOCUSReduce = 8;
	public static final byte ACTION_Circle_Add = 13;
	public static final byte ACTION_Circle_Reduce = 14;

	/**
	 * Called by the poll thread for each visible channel with its current state. It decides
	 * whether to post a restart, and it times failures through reconnectTime.
	 */
	private void reconnect(int i, int state) {
		if (i >= iPlayFlowState.length) {
			return;
		}
		// A channel the user stopped is never restarted here.
		if (iPlayFlowState[i] == STOP) {
			return;
		}
		// Wrong user or password is stored and not retried, since a reconnect with the same
		// credentials would fail again.
		if (state == NPC_D_MPI_MON_ERROR_USERID_ERROR || state == NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			iPlayFlowState[i] = state;
			return;
		}

		// A flow state of RECONNECT posts a restart at once, independent of the failure timer.
		if (iPlayFlowState[i] == RECONNECT) {
			Log.e("playState", "重连设置44444.");
			handler.post(new PlayRunnble(i));
		}

		long time = System.currentTimeMillis();

		// Negative codes and CONNECTTING_FAIL start the timer only if it is not already running,
		// so it keeps the first failure time.
		if (state < 0 || state == CONNECTTING_FAIL) {
			if (reconnectTime[i] == 0) {
				reconnectTime[i] = time;
			}
		}
		// Once a failure time is stored, the first poll more than 6000 ms later posts a restart
		// and clears the timer; a failure first seen at 1000 ms restarts on a poll after 7000 ms.
		if (time - reconnectTime[i] > 6000 && reconnectTime[i] != 0) {
			reconnectTime[i] = 0;
			handler.post(new PlayRunnble(i));
			Log.e("playState", "连接失败，重连设置1111111111.");
			iPlayFlowState[i] = 1;
		}
	}

	/**
	 * Set when a pager scroll state changes and cleared when a page is selected.
	 */
	boolean isScroll = false;

	public boolean isLand() {
		return isLand;
	}

	/**
	 * Clears the play size and defers the resize, page rebuild and reselect with post, so they run
	 * from the view's message queue after the current call.
	 */
	public void setLand(boolean isLand) {
		this.isLand = isLand;
		playHeight = 0;
		playWidth = 0;
		post(new Runnable() {

			@Override
			public void run() {
				freshView();
				initViewPagerContents(true);
				selectCanvas(index);
			}
		});
	}

	/**
	 * Sizes the view to the display width and picks a height, then stores both in playWidth and
	 * playHeight, which canvas() divides into cells.
	 */
	public void freshView() {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		// The cast requires the parent to be a RelativeLayout; any other parent throws
		// ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.topMargin = 0;
		params.rightMargin = 0;
		// Landscape uses the full display height. Portrait remembers the first measured height in
		// portraitHeight and reuses it, so a full-screen height is not kept after returning from
		// landscape.
		if (isLand) {
			params.height = height;
			playHeight = height;
		} else if (portraitHeight == 0 && !isFirstDraw) {
			params.height = getHeight();
			playHeight = params.height;
			isFirstDraw = false;
			portraitHeight = getHeight();
		} else {
			if (portraitHeight != 0) {
				params.height = portraitHeight;
			} else {
				params.height = getHeight();
			}
			playHeight = params.height;
		}
		playWidth = width;
		params.width = width;
		Log.i("island", isLand + "/" + params.width + "-" + params.height);
		setLayoutParams(params);
	}

	public int gettotal() {
		return total;
	}

	public void settotal(int total) {
		this.total = total;
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	public void stopRun() {
		stop(index);
	}

	/**
	 * Attached to every page view. It picks the touched cell, handles double tap, PTZ drag, pinch
	 * and selection, then always passes the event to the selected canvas's zoom handler.
	 */
	class ParentViewListener implements OnTouchListener {
		private float downX, downY;
		private byte moveRet = -1;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Snapshot of the count before this event; setOnePageNum and setOnePageOneNum may
			// change the field during the event.
			int onePageNums = Class_0604_PlayLayout.this.onePageNums;
			if (touchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
				touchListener.onTouch();
			}
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					downX = event.getX();
					downY = event.getY();
					// Taps outside every visible cell are consumed without any selection.
					final int index = getCanvasIndex(downX, downY);
					if (index == -1) {
						return true;
					}

					if (channelTouchListener != null) {
						channelTouchListener.onChannelTouch(index);
					}
					// A double tap on the selected cell toggles between single view and the saved
					// grid. In single view a zoomed picture is reset first instead.
					if (Class_0604_PlayLayout.this.isDoubleClick(index, preOnePageNums)) {
						if (onePageNums == 1) {
							if (canvas[Class_0604_PlayLayout.this.index].deal
									.isScale()) {
								canvas[Class_0604_PlayLayout.this.index].deal
										.resetImageAndMatrix();
							} else {
								if (!isSinglePlayView) {
									Class_0604_PlayLayout.this
											.setOnePageOneNum(index);
									isSinglePlayView = true;
								} else {
									isSinglePlayView = false;
									setOnePageNum(preOnePageNums);
								}
							}
						} else {
							if (!isSinglePlayView) {
								setOnePageOneNum(index);
								isSinglePlayView = true;
							} else {
								isSinglePlayView = false;
								setOnePageNum(preOnePageNums);
							}
						}
					}
					
					
					// A tap on another cell selects it; a repeat tap on the selected cell in
					// single view shows or hides the PTZ controls.
					if (Class_0604_PlayLayout.this.index != index) {
						selectCanvas(index);
					} else if (Class_0604_PlayLayout.this.onePageNums == 1) {//控制云台显隐
						if(isShowPtz){
							isShowPtz = false;
						}else{
							isShowPtz = true;
						}
						stateChangeListener.showControlBtn(Class_0604_PlayLayout.this.index, isShowPtz);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// A drag direction was captured during ACTION_MOVE: show where it points, send
					// it, then send MD_STOP after one second.
					if (moveRet != -1) {
						int[] surfacePosition = new int[2];
						getLocationOnScreen(surfacePosition); // 获取绝对位置
						Rect rect = new Rect(surfacePosition[0], surfacePosition[1], surfacePosition[0]
								+ getWidth(), surfacePosition[1] + getHeight());
						Class_0604_Show.toast(context, rect, moveRet, isLand);
						setPTZ(moveRet, 3);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								setPTZ(MD_STOP, 0);
							}
						}, 1000);
						moveRet = -1;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					Log.e("actionEvent", "ACTION_MOVE");
					// When paging is disabled, a drag of more than OFFSET_VALUE (120 px) on an
					// axis picks the PTZ direction. Vertical and horizontal together give a
					// diagonal: 150 px down and 150 px right is CORE_DOWN_RIGHT.
					if (!isCanScroll()) {

						float upX = event.getX(), upY = event.getY();
						if (upY - downY > OFFSET_VALUE) {
							count = 0;
							if (upX - downX > OFFSET_VALUE) {
								moveRet = CORE_DOWN_RIGHT;
							} else if (downX - upX > OFFSET_VALUE) {
								moveRet = CORE_DOWN_LEFT;
							} else {
								moveRet = MD_DOWN;
							}
						} else if (downY - upY > OFFSET_VALUE) {
							count = 0;
							if (upX - downX > OFFSET_VALUE) {
								moveRet = CORE_UP_RIGHT;
							} else if (downX - upX > OFFSET_VALUE) {
								moveRet = CORE_UP_LEFT;
							} else {
								moveRet = MD_UP;
							}
						} else {
							if (upX - downX > OFFSET_VALUE) {
								count = 0;
								moveRet = MD_RIGHT;
							} else if (downX - upX > OFFSET_VALUE) {
								count = 0;
								moveRet = MD_LEFT;
							}
						}

					} else {
						// Pinch zoom: spreading the fingers by more than 100 px gives fewer cells
						// (4 to single view, 16 to 9, 9 to 4); pinching in by more than 100 px
						// gives more cells (4 to 9, 9 to 16).
						if (mode == 1) {
							if (event.getPointerCount() > 1) {
								newDist = spacing(event);
								if (newDist > oldDist
										&& (newDist - oldDist) > 100) {
									if (onePageNums == 4) {
										setOnePageOneNum(Class_0604_PlayLayout.this.index);
									} else if (onePageNums == 16) {
										isSinglePlayView = false;
										setOnePageNum(9);
									} else if (onePageNums == 9) {
										isSinglePlayView = false;
										setOnePageNum(4);
									}
									// Mode is cleared after a switch, so one gesture changes the
									// grid at most once.
									mode = -1;
								} else if (newDist < oldDist
										&& (oldDist - newDist) > 100) {
									if (onePageNums == 4) {
										isSinglePlayView = false;
										setOnePageNum(9);
									} else if (onePageNums == 9) {
										isSinglePlayView = false;
										setOnePageNum(16);
									}
									mode = -1;
								}
							}
						} else
							mode = -1;
					}

					break;
				// A second finger on the selected cell switches its image to MATRIX scaling, but
				// only in single view while playing, so the picture can be zoomed.
				case MotionEvent.ACTION_POINTER_DOWN:
					if (event.getPointerCount() > 1) {
						int pointerIndex = getCanvasIndex(event.getX(1), event.getY(1));
						if (pointerIndex != Class_0604_PlayLayout.this.index)
							break;
						if (canvas[Class_0604_PlayLayout.this.index].getState() == PLAYING
								&& onePageNums == 1) {
							canvas[Class_0604_PlayLayout.this.index].imgVideo
									.setScaleType(ImageView.ScaleType.MATRIX);
						}
					}
					break;
			}
			// When the zoom handler reports true, the selected canvas's image and matrix are
			// reset.
			if (canvas[Class_0604_PlayLayout.this.index].deal.set(
					canvas[Class_0604_PlayLayout.this.index].imgVideo, event,
					Class_0604_PlayLayout.this)) {
				canvas[Class_0604_PlayLayout.this.index].deal
						.resetImageAndMatrix();
			}
			return true;
		}

	}

	/**
	 * Releases only prepared canvases; unprepared slots are skipped.
	 */
	public void release() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isPrepared()) {
				canvas[i].release();
			}
		}
	}

	/**
	 * Sends the command to the selected channel's player only while it is played; otherwise
	 * nothing is sent.
	 */
	public void setPTZ(int type, int command) {
		if (canvas[index].isPlayed()) {
			canvas[index].player.SetPtz(type, command);
		}
	}

	/**
	 * Restarts the prepared channels of the visible page. Each restart waits for that channel's
	 * stop callback.
	 */
	public void playCurrentPage() {
		for (int i = currentPage * onePageNums; i < currentPage * onePageNums + onePageNums; i++) {
			if (i < total && canvas[i].isPrepared()) {
				canvas[i].Stop(new CurrentStop(i));
			}
		}
	}

	/**
	 * Stop callback that posts play(i) to the view's queue, so the restart runs after the stop
	 * completes.
	 */
	class CurrentStop implements Class_0604_StopLisenter {
		int i = 0;

		public CurrentStop(int i) {
			this.i = i;
		}

		@Override
		public void complete(Class_0604_VideoCanvas canvas) {
			Class_0604_PlayLayout.this.post(new Runnable() {

				@Override
				public void run() {
					play(i);
				}
			});
		}
	}

	public void play() {
		if (canvas[index].isPrepared()) {
			play(index);
		}
	}
	/**
	 * Clears the reconnect data of the selected channel when it is prepared.
	 */
	public void ReconnectIndex() {
		if (canvas[index].isPrepared()) {
			canvas[index].ReconnectClear();
		}
	}
	/**
	 * Resets the channel's flags and failure timer before playing, so reconnect treats it as
	 * freshly started, then makes sure the poll thread is running.
	 */
	public void play(int index) {
		canvas[index].SetbCleanLastView(false);
		iPlayFlowState[index] = 1;
		reconnectTime[index] = 0;
		canvas[index].Play();
		startGetState();
	}

	/**
	 * Starts the single state-polling thread. isRun is both the guard against a second thread and
	 * the loop condition; setting it false, e.g. through stopDelayed(true, ...), ends the loop.
	 */
	public void startGetState() {
		if (isRun) {
			return;
		}
		isRun = true;
		new Thread() {
			public void run() {
				try {
					// The lock is on the array object that existed at start;
					// initViewPagerContents replaces canvas without taking this lock.
					synchronized (canvas) {
						while (isRun) {
							if (Class_0604_ApplicationUtils.netState(app) && null != canvas) {
								int start = currentPage * onePageNums;
								for (int i = start; i < start + onePageNums; i++) {
									// Pauses before each cell: 1000 ms in single view, 200 ms
									// otherwise, so a 4-cell page is swept in about 800 ms.
									if (onePageNums == 1) {
										sleep(1000);
									} else if (onePageNums == 4) {
										sleep(200);
									} else {
										sleep(200);
									}
									// The sweep ends early at an empty slot, or at an index past
									// both the array and total.
									if ((i >= canvas.length && i >= total) || null == canvas[i]) {
										break;
									} else {

										int state = canvas[i].getState();

										// Reconnect runs on this thread before the state is
										// posted, so flow and timer updates happen off the
										// handler's thread.
										reconnect(i, state);

										Message m = new Message();
										m.what = STATE;
										m.arg1 = i;
										m.arg2 = state;

										handler.sendMessage(m);
										Log.d("startGetState", i + "" + "  startGetState>>>>>>>>>>  " + state);
									}
								}
							}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Toggles play and stop on the selected channel. Returns true only when playback was started.
	 * Marking the channel STOP first keeps reconnect from restarting it.
	 */
	public boolean playAndStop() {
		// STOP and READY count as idle; any other state, connecting included, is stopped.
		if (canvas[index].getState() == STOP || canvas[index].getState() == READY) {
			play(index);

			if (null != selectNumListener) {
				selectNumListener.defaultState();
			}
			return true;
		} else {
			try {
				iPlayFlowState[index] = STOP;
				canvas[index].Stop();
				canvas[index].SetbCleanLastView(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * Plays the visible page's channels below total and clears cleanLastView on every canvas.
	 * startGetState is called on each pass but only starts a thread while isRun is false.
	 */
	public void PlayAll() {
		for (int i = 0; i < canvas.length; i++) {
			if ((i >= currentPage * onePageNums && i < currentPage * onePageNums + onePageNums) && i < total) {
				iPlayFlowState[i] = 1;
				canvas[i].Play();
			}
			canvas[i].SetbCleanLastView(false);
			startGetState();
		}
	}

	/**
	 * Stops every prepared channel on a new thread, marks each STOP so reconnect skips it, and
	 * then sends message 0 to the given handler to report completion.
	 */
	public void StopAll(final Handler handler) {
		new Thread() {
			public void run() {
				for (int i = 0; i < canvas.length; i++) {
					if (canvas[i].isPrepared()) {
						try {
							iPlayFlowState[i] = STOP;
							canvas[i].SetbCleanLastView(true);
							canvas[i].stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				handler.sendEmptyMessage(0);
			};
		}.start();

	}

	/**
	 * Stops all prepared channels on the calling thread, marking each STOP and leaving
	 * cleanLastView false.
	 */
	public void StopAll() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isPrepared()) {
				try {
					iPlayFlowState[i] = STOP;
					canvas[i].SetbCleanLastView(false);
					canvas[i].Stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Snapshots the selected channel when it is played; when it is prepared but not played, a
	 * toast is shown instead.
	 */
	public void snap() throws Exception {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setSnap();
			} else {
				Toast.makeText(context, R.string.string_only_play_snap,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Saves the current frame to the given directory and name only while the selected channel is
	 * prepared and played; otherwise it does nothing.
	 */
	public void saveLastBitmap(Class_0604_MediaCreateSucceedListener listener, String imageDir, String imageName) throws Exception {
		if (canvas[index].isPrepared() && canvas[index].isPlayed()) {
			canvas[index].setSnap(imageDir, imageName, listener );
		}
	}

	public void snap(Class_0604_MediaCreateSucceedListener listener) throws Exception {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setSnap(canvas[index].imageDir, listener);
			} else {
				Toast.makeText(context, R.string.string_only_play_snap,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	public void snapPrePoint(Class_0604_MediaCreateSucceedListener listener) throws Exception {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setSnapPrePoint(canvas[index].imageDir,listener);
			} else {
				Toast.makeText(context, R.string.string_only_play_snap,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Returns true only when recording was toggled on a played channel; a prepared but idle
	 * channel shows a toast and returns false.
	 */
	public boolean record() throws Exception {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setVideo();
				return true;
			} else {
				Class_0604_Show.toast(context, R.string.string_only_play_record);
			}
		}
		return false;
	}

	public void SetRecorder(boolean pptNoRecorder) {
		if (canvas[index].isPrepared()) {
			canvas[index].SetRecorder(pptNoRecorder);
		}
	}

	public void setLightValue(int lightType, int lightValue) {
		if (canvas[index].isPrepared() && canvas[index].isPlayed()) {
			canvas[index].setDevLight(lightType, lightValue);
		}
	}

	/**
	 * The STOP mark is set before the background stop, so the poll thread cannot restart the
	 * channel in between. The listener is told STOP at once rather than after the stop finishes.
	 */
	public void stop(final int index) {
		iPlayFlowState[index] = STOP;
		new Thread() {
			public void run() {
				if (canvas[index].isPrepared()) {
					try {
						Log.e("Stop()", "Stop()---->");
						canvas[index].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
		sendStateMessage(index, iPlayFlowState[index]);
	}

	public void RefreshAll() {
		for (int i = currentPage * onePageNums; i < currentPage * onePageNums + onePageNums; i++) {

			RefreshChannel(i);
		}
	}

	/**
	 * Restarts a prepared channel with a stop followed by play. A channel that is connecting is
	 * left alone.
	 */
	public void RefreshChannel(int i) {
		if (canvas[i].isPrepared() && canvas[i].getState() != CONNECTTING) {
			try {
				if (canvas[i].isPrepared()) {

					canvas[i].stop();
					play(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps a known grid size to row count and total: 4 gives 2 rows, 9 gives 3, 16 gives 4, 8
	 * gives 2 and 12 gives 3. Other sizes leave both unchanged. Size 1 also marks single view.
	 */
	public void initCanvas(int row_total) {
		this.viewsNum = row_total;
		if (row_total == ROW_TOTAL_1) {// 1
			row = 1;
			total = 1;
			isSinglePlayView = true;
		} else if (row_total == ROW_TOTAL_4) {// 4
			row = 2;
			total = 4;
			
		} else if (row_total == ROW_TOTAL_9) {// 9
			row = 3;
			total = 9;
				
		} else if (row_total == ROW_TOTAL_16) {// 16
			row = 4;
			total = 16;
			
		} else if (row_total == ROW_TOTAL_8) {// 8
			row = 2;
			total = 8;
			
		} else if (row_total == ROW_TOTAL_12) {// 12
			row = 3;
			total = 12;
			
		}
		// Schedules the deferred resize and rebuild, then cancels any pending delayed stop.
		setLand(isLand);
		stopDelayed(false, 0);
	}

	/**
	 * Any pending delayed stop is cancelled first. With fragmentIsStop true, polling ends and
	 * every prepared channel is stopped after time milliseconds.
	 */
	public void stopDelayed(boolean fragmentIsStop, int time) {
		this.fragmentIsStop = fragmentIsStop;

		stopHandler.removeCallbacks(stopRunnable);

		if (fragmentIsStop) {
			isRun = false;
			stopHandler.postDelayed(stopRunnable, time);
		}
	}

	/**
	 * Reports STOP for each prepared channel to stateChangeListener before stopping it;
	 * iPlayFlowState is left as it was.
	 */
	class StopRunable implements Runnable {

		@Override
		public void run() {
			for (int i = 0; i < canvas.length; i++) {
				if (canvas[i].isPrepared()) {
					try {
						stateChangeListener.stateChange(i, STOP, "", canvas[i].Name, onePageNums);
						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
						isRun = false;
					}
				}
			}

		}

	}

	public void playCanvas(int row_total) {
		initCanvas(row_total);
	}

	/**
	 * Lays out one page of cells as a square grid. For example playWidth 1080 and playHeight 810
	 * at 4 per page give 540 by 405 cells, so cell 5 on page 1 sits at (540, 0).
	 */
	public void canvas(RelativeLayout pageView, int page, int onePageNums) {
		int firstIndex = page * onePageNums;
		int rows = 0;
		int width = 0;
		int height = 0;
		int canvasIndex = firstIndex;
		if (isLand) {
			// The square root is truncated, so 8 or 12 per page gives 2 or 3 columns.
			rows = (int) Math.sqrt(onePageNums);
			height = playHeight / rows;
			width = playWidth / rows;
			Log.d("hmaaaa", "land , w:" + playWidth + ",h" + playHeight + ",rows:" + rows);
		} else {
			rows = (int) Math.sqrt(onePageNums);
			width = playWidth / rows;
			height = playHeight / rows;
			Log.d("hmaaaa", "potrat , w:" + playWidth + ",h" + playHeight + ",rows:" + rows);
		}


		int col = 0;
		int row = 0;

		while (canvasIndex < firstIndex + onePageNums && canvasIndex < canvas.length) {

			if (canvas[canvasIndex] == null) {
				break;
			}
			 pageView.addView(layout(canvas[canvasIndex], col * width, row * height, width, height).getView());
			col++;
			canvasIndex++;
			// Wraps on the global index. This lines up because firstIndex is a multiple of
			// onePageNums, and so of rows when onePageNums is a square: with rows 2, index 6
			// starts the second row of page 1.
			if (canvasIndex % rows == 0) {
				row++;
				col = 0;
			}
		}
	}

	/**
	 * The cell bounds are kept in page coordinates; getCanvasIndex hit-tests taps against them.
	 */
	private Class_0604_VideoCanvas layout(Class_0604_VideoCanvas videoCanvas, int x, int y, int width, int height) {
		// Keeps the cell bounds in page coordinates, matching the touch coordinates that
		// getCanvasIndex tests.
		videoCanvas.setPosition(x, y);
		videoCanvas.setSize(width, height);
		videoCanvas.cellBounds.left = x;
		videoCanvas.cellBounds.right = x + width;
		videoCanvas.cellBounds.top = y;
		videoCanvas.cellBounds.bottom = y + height;
		return videoCanvas;
	}

	/**
	 * Searches only the visible page. Bounds are inclusive, so a point on a shared edge goes to
	 * the lower index. Returns -1 when no cell contains the point.
	 */
	public int getCanvasIndex(float x, float y) {

		Log.d("VideoCanvas", "currentPage:" + currentPage + ",pageNums:" + pageNums + ","
				+ "currentPage * pageNums=" + (currentPage * pageNums + onePageNums));
		for (int i = 0; i < canvas.length; i++) {
			if (i >= currentPage * onePageNums && i < currentPage * onePageNums + onePageNums) {
				if (x >= canvas[i].cellBounds.left && x <= canvas[i].cellBounds.right && y >= canvas[i].cellBounds.top
						&& y <= canvas[i].cellBounds.bottom) {
					return i;
				}
			}
		}
		return -1;
	}

	private float newDist;
	private float oldDist;

	/** 计算两个触摸点之间的距离 */
	private float spacing(MotionEvent event) {
		// Needs at least two pointers, since it reads pointer 1.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 提供页面状态显示收显示接口
	 */
	public interface ShowStopLayoutListener {
		public void isStop(boolean isStop);

		public void isMoveVisibleListener(boolean ptzMove);

		void showStateListener(boolean showState);
	}

	public ShowStopLayoutListener getShowListener() {
		return showListener;

	}

	public void setShowListener(ShowStopLayoutListener showListener) {
		this.showListener = showListener;
	}

	public Class_0604_StateChangeListener getStateChangeListener() {
		return stateChangeListener;
	}

	public void setStateChangeListener(Class_0604_StateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	public void setSelectChangeListener(Class_0604_SelectChangeListener selectChangeListener) {
		this.selectChangeListener = selectChangeListener;
	}

	/**
	 * The listener is notified only when the selection changes, but the light button, page and
	 * highlight are refreshed every time.
	 */
	public void selectCanvas(int index) {
		if (this.index != index) {
			this.index = index;
			if (null != selectChangeListener) {
				selectChangeListener.onSelectChange(index);
			}
		}
		if (stateChangeListener != null) {
			stateChangeListener.showLightBtn(index, (canvas[index].getDevAbilityLevelInfo()
					!= null
					&& canvas[index].getDevAbilityLevelInfo().getValue() != null
					&& canvas[index].getDevAbilityLevelInfo().getValue().getLamp_Light() == 1));
		}
		// Takes the page from the pager's current item, not from index.
		currentPage = getCurrentItem();
		ResetCanvasBackground();
		canvas[index].setHighLight(true);
		// The highlighted cell is raised above its neighbours in the page view.
		canvas[index].getView().bringToFront();
	}

	public void ResetCanvasBackground() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i] != null) {
				canvas[i].setHighLight(false);
			}
		}
	}

	/**
	 * The onePageNums argument is not read. Only taps on the already-selected cell count: the
	 * first arms count and schedules run() to clear it after 200 ms, so a second tap at 150 ms
	 * returns true and one at 250 ms arms again.
	 */
	public boolean isDoubleClick(final int index, int onePageNums) {
		if (count == 0 && Class_0604_PlayLayout.this.index == index) {
			count++;
			firstClickTime = System.currentTimeMillis();
			clickHandler.postDelayed(this, 200);

		} else if (count == 1 && Class_0604_PlayLayout.this.index == index) {
			long secondClickTime = System.currentTimeMillis();
			if (secondClickTime - firstClickTime < 500) {
				Log.i("count", "click" + "~~~~~~!!!" + "count is " + count);
				return true;
			}
			count = 0;
			return false;
		}
		return false;
	}

	/**
	 * Posted by isDoubleClick; clearing count closes the double-tap window.
	 */
	@Override
	public void run() {
		count = 0;
	}

	/**
	 * Turns a state or error code into a user-facing string. Codes not matched keep the stop text,
	 * PLAYING also gives the stop text, and CONNECTTING gives an empty string.
	 */
	public static String GetDescription(Context context, int errorCode) {
		String description = context.getString(R.string.string_stop);
		switch (errorCode) {
			case READY:
				description = context.getString(R.string.rstring_eady);
				break;
			case CONNECTTING:
				description = "";
				break;
			case PLAYING:
				description = context.getString(R.string.string_stop);
				break;
			case CONNECTTING_FAIL:
				description = context.getString(R.string.string_connect_fail);
				break;
			case STOP:
				description = context.getString(R.string.string_stop);
				break;
			case -9:
				description = context.getString(R.string.string_net_error);
				break;
			case -10:
				description = context.getString(R.string.string_no_data);
				break;
			case -11:
				description = context.getString(R.string.string_exception_error);
				break;
			case -12:
				description = context.getString(R.string.string_unsupport_device);
				break;
			case -13:
				description = context.getString(R.string.string_max_channel);
				break;
			default:

				break;
		}

		return description;
	}

	/** Restarts channel i on the UI thread. */
	class PlayRunnble implements Runnable {
		private final int i;

		PlayRunnble(int i) {
			this.i = i;
		}

		@Override
		public void run() {
			play(i);
		}
	}

	public interface TouchListener {
		public void onTouch();
	}

	/**
	 * Add-button listener bound to one slot; a click selects that slot.
	 */
	class AddOnClick implements OnClickListener {
		int index;

		public AddOnClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			selectCanvas(index);// 点击改变index

		}
	}

	public void setScreenScale(boolean screenScale) {
		canvas[index].setScreenScale(screenScale);
	}

	/**
	 * Toggles audio on the selected channel and turns it off on all others, so at most the
	 * selected channel has audio on.
	 */
	public void setAudio() {
		for (int i = 0; i < canvas.length; i++) {
			if (index != i) {
				canvas[i].setIsAudio(false);
			} else {
				if (canvas[i].IsAudio()) {
					canvas[i].setIsAudio(false);
				} else {
					canvas[i].setIsAudio(true);
				}
			}
		}
	}

	/**
	 * Sets audio on the selected channel to the given value and turns it off on all others.
	 */
	public void setIsAudio(boolean isAudio) {
		for (int i = 0; i < canvas.length; i++) {
			if (index != i) {
				canvas[i].setIsAudio(false);
			} else {
				canvas[i].setIsAudio(isAudio);
			}
		}
	}

	/**
	 * Audio counts as on when the player's voice is not paused; an unprepared channel reports
	 * false.
	 */
	public boolean getAudio() {
		if (canvas[index].isPrepared()) {
			return !canvas[index].player.GetIsVoicePause();
		} else {
			return false;
		}
	}

	/**
	 * Toggles talk on the selected channel and turns it off on every other channel.
	 */
	public void setPPT() {
		for (int i = 0; i < canvas.length; i++) {
			if (index != i) {
				canvas[i].setPPT(false);
			} else {
				if (canvas[i].IsPPt()) {
					canvas[i].setPPT(false);
				} else {
					canvas[i].setPPT(true);
				}
			}
		}
	}
	public void setPPT(boolean ppt) {
		if (canvas[index].isPrepared()) {
			canvas[index].setPPT(ppt);
		}
	}
	public boolean isPPT() {
		return canvas[index].IsPPt();
	}

	public boolean isPrepared() {
		return canvas[index].isPrepared();
	}

	public boolean isPlayed() {
		return canvas[index].isPlayed();
	}

	/**
	 * Null unless the selected channel is prepared and played.
	 */
	public int[] getPlayRate() {
		if (canvas[index].isPrepared() && canvas[index].isPlayed()) {
			return canvas[index].getPlayRate();
		}
		return null;
	}

	public long getDataCount() {
		return canvas[index].getDatacount();
	}

	/**
	 * In state 6 a prepared channel continues through playBack; while PLAYING it pauses; any other
	 * state is ignored.
	 */
	public void playBackPlayAndPause() {
		if (canvas[index].getState() == 6) {
			if (canvas[index].isPrepared()) {
				playBack(index);
			}
		} else if (canvas[index].getState() == PLAYING) { // 已经在播放
			try {
				canvas[index].pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * State 6 resumes. Otherwise playback starts afresh, with the flow flag and a start time
	 * stored on the canvas itself rather than in this layout's arrays.
	 */
	public void playBack(int index) {
		if (canvas[index].getState() == 6) {
			canvas[index].Resume();
		} else {
			canvas[index].SetbCleanLastView(false);
			canvas[index].iPlayFlowState = 1;
			canvas[index].reconnectTime = System.currentTimeMillis();
			canvas[index].PlayBack();
		}
	}

	/**
	 * Reports stream type 1 when the selected slot is empty.
	 */
	public int getStreamType() {
		if (canvas[index] != null) {
			return canvas[index].getStreamType();
		}
		return 1;
	}

	/**
	 * The zoom is reset before the stream changes, so a zoomed matrix is not kept.
	 */
	public void setMediaStreamType(int type) {
		if (canvas[index] != null) {
			canvas[index].deal.resetImageAndMatrix();
			canvas[index].setMediaStreamType(type);
		}
	}

	public List<Class_0604_PlayNode> getCurrentNodeList() {
		return nodeList;
	}

	public Class_0604_PlayNode getCurrentNode() {
		return canvas[index].playNode;
	}
	public interface SnapCallBack {
		void SnapCallBack(long time, UserImgCompareInfo t, String path);
	}
	public void setSnapCallListener(SnapCallBack snapCallBack) {
		this.snapCallBack = snapCallBack;
	}

	public long getCurrentCamera() {
		return canvas[index].player.getCamreaHandler();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public TouchListener getTouchListener() {
		return touchListener;
	}

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public interface PageChangeListener {
		public void pageChange(int index);
	}

	public interface OnSelectNumListener {
		void defaultState();

		void setSelectPage(int num);
	}

	/**
	 * Fields are joined with hyphens and not zero-padded.
	 */
	public String TDateTimeToData(TDateTime dateTime) {
		return dateTime.iYear + "-" + dateTime.iMonth + "-" + dateTime.iDay;
	}

	/**
	 * Synchronized on the layout. It restarts playback of a prepared channel from dateTime,
	 * stopping it first when it is played; an empty canvas array is a no-op.
	 */
	public synchronized void BackReconnect(final int index, TDateTime dateTime) {
		if (canvas.length == 0) {
			return;
		}
		if (canvas[index].isPrepared()) {
			canvas[index].cleanLastView = false;
			if (canvas[index].isPlayed()) {
				canvas[index].stop();
			}

			canvas[index].iPlayFlowState = 1;
			canvas[index].reconnectTime = 0;
			canvas[index].startTime = dateTime;
			canvas[index].PlaybackReconnect();
		}
	}

	/**
	 * Returns the selected channel to FIT_XY and scale 1.0, undoing setScaleEffect.
	 */
	public void resetScaleEffect() {
		if (canvas[index].imgVideo.getScaleType() == ImageView.ScaleType.MATRIX) {
			canvas[index].imgVideo.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		Log.d("resetScaleEffect", "resetScaleEffect  ");
		canvas[index].deal.scale = 1.0f;
		canvas[index].deal.currentScale = 1.0f;
		canvas[index].deal.resetImageAndMatrix();
	}

	/**
	 * MATRIX scaling is set before the scale flag, so the zoom handler can transform the image.
	 */
	public void setScaleEffect(boolean isScaleEffect) {
		canvas[index].imgVideo.setScaleType(ImageView.ScaleType.MATRIX);
		canvas[index].deal.setScale(isScaleEffect);
		postInvalidate();
	}

	/**
	 * Toggles collection on the selected channel, based on its talk state, and turns it off on all
	 * others.
	 */
	public void setPPTNoRecorderCollect() {
		for (int i = 0; i < canvas.length; i++) {
			if (index != i) {
				canvas[i].setPPTNoRecorderCollect(false);
				Log.d("setPPTNoRecorderCollect", "stop i " + i);
			} else {
				if (canvas[i].IsPPt()) {
					canvas[i].setPPTNoRecorderCollect(false);
					Log.d("setPPTNoRecorderCollect", "stop i " + i);
				} else {
					canvas[i].setPPTNoRecorderCollect(true);
					Log.d("setPPTNoRecorderCollect", "start i " + i);
				}
			}
		}
	}

	/**
	 * Other channels get talk turned off with setPPT; the selected one toggles, starting
	 * collection with the given mode and id only when talk is off.
	 */
	public void setPPTNoRecorderCollect(int collectmode, int collectid) {
		for (int i = 0; i < canvas.length; i++) {
			if (index != i) {
				canvas[i].setPPT(false);
			} else {
				if (canvas[i].IsPPt()) {
					canvas[i].setPPT(false);
				} else {
					canvas[i].setPPTNoRecorderCollect(true, collectmode, collectid);
				}
			}
		}
	}

}
