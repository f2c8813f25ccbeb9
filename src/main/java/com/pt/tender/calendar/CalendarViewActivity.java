/*
 * Shows a month calendar whose ViewFlipper holds three grids, for currentDate's month and the
 * months before and after it, above a list of one day's notices. Arrow clicks and horizontal
 * flings start a slide animation and step currentMonth, currentYear and currentDate; a worker
 * thread then requests that month. When each animation ends, the grids are rebuilt, which also
 * requests the notices of currentDate's day. A tap on a day cell selects it and requests that
 * day's notices. Replies reach the handler: message 0 gives the shared month list to the current
 * grid, and message 1 shows a day list only if no later day was requested.
 */
package com.pt.tender.calendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.adapter.OneDayIncidentAdapter;
import com.pt.tender.bean.Summary;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.view.ListViewForScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the touch listener of every grid so that their touches reach the gesture detector.
 */
public class CalendarViewActivity extends BaseActivity implements OnTouchListener {
	private ListViewForScrollView noticeList;
	private String dateText;
	/**
	 * Static, so it is shared by every instance of this screen; fetchMonthNotices empties and
	 * refills this same list object, and message 0 hands it to the current adapter.
	 */
	private static ArrayList<CalendarNotice> lines = new ArrayList<CalendarNotice>();

	/**
	 * Day list of the latest day request; loadDayNotices points it at a new list on each call, and
	 * the handler compares a reply's list against it by identity.
	 */
	private ArrayList<Summary> notices;
	public Context context = this;
	private TextView dayMessage;
	private RelativeLayout calendarMain;
	private ImageView leftArrow, rightArrow;

	String emptyText = "";
	private ViewFlipper flipper = null;
	private GestureDetector gestureDetector = null;

	/**
	 * Fling limits used by onFling, in pixels and pixels per second: a horizontal travel over 120
	 * at a speed over 200 flips the month, unless the vertical drift exceeds 250. For example, a
	 * fast drag from x=400 to x=250 travels 150 and shows the next month.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120; // 最小移动距离
	private static final int SWIPE_MAX_OFF_PATH = 250; // 最大偏移距离
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Id given to the flipper and to all three grids; the divider line in setupFlipper is placed
	 * below the view with this id.
	 */
	private static final int CONTENT_VIEW_ID = 55;
	/**
	 * what value of month grid messages; day notice messages use the literal 1.
	 */
	private static final int MSG_GRID_DATA = 0;

	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	private boolean isLoading = false;

	// 获取当前日期
	private Calendar selectedDate = Calendar.getInstance();
	/**
	 * The date the grids are built around; syncCalendar sets it from selectedDate, which starts at
	 * the current time and changes on a day tap, and the month steps move it to the first of a
	 * month.
	 */
	private Calendar currentDate = Calendar.getInstance();
	private Calendar todayCalendar = Calendar.getInstance();

	/**
	 * Zero-based month as in Calendar.MONTH, paired with currentYear; the month requests send them
	 * as yyyyMM, so month 0 becomes the year followed by 01.
	 */
	private int currentMonth = 0;
	private int currentYear = 0;
	private int firstDayOfWeek = Calendar.MONDAY;

	/**
	 * Each rebuildGrids call replaces all three adapters and grids, so these fields always refer
	 * to the latest build.
	 */
	private CalendarGridViewAdapter currentAdapter;
	private CalendarGridViewAdapter nextAdapter;
	private CalendarGridViewAdapter prevAdapter;

	private GridView currentGridView;
	private GridView nextGridView;
	private GridView prevGridView;

	private Context activityContext;
	private int week;
	private int month;
	private LinearLayout calendarLayout;
	private TextView textview;

	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CalendarViewActivity.this.finish();
		}
	};
	private OnClickListener todayListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 返回今天
			currentDate = Calendar.getInstance();
			resetToToday();
			setupFlipper(calendarMain);

		}
	};
	/**
	 * Starts the slide to the previous grid and moves the date back one month at once. The grids
	 * are rebuilt only when the slide animations end, and by then currentDate already holds the
	 * new month.
	 */
	private OnClickListener preListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 上一个月
			flipper.setInAnimation(slideRightIn);
			flipper.setOutAnimation(slideRightOut);
			flipper.showPrevious();
			showPreviousMonth();
		}
	};
	/**
	 * Its test adds one to both sides, so it compares currentDate's zero-based month with
	 * currentMonth and ignores the year. Month 2 against currentMonth 2 flips to the next month,
	 * while month 1 against 2 shows a toast instead.
	 */
	private OnClickListener nextListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 下一个月
			if ((currentDate.get(Calendar.MONTH) + 1) >= (currentMonth + 1)) {
				flipper.setInAnimation(slideLeftIn);
				flipper.setOutAnimation(slideLeftOut);
				flipper.showNext();
				showNextMonth();
			} else {
				Toast.makeText(CalendarViewActivity.this, "下个月暂时没有数据！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Set on all four slide animations, so the in and the out animation of one flip each rebuild
	 * the grids and each request the day's notices; the handler shows only the reply to the last
	 * request.
	 */
	Animation.AnimationListener animationListener = new AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			rebuildGrids();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * Created while the activity is constructed, so its messages run on the main thread; the HTTP
	 * callbacks send their results through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GRID_DATA:
				// Only the current grid receives the month notices; the grids for the adjacent
				// months get none.
				currentAdapter.setNotices(lines);
				hideLoading();
				break;
			case 1:
				// Example: a tap on one day and then on another sets notices to list A and then to
				// list B; if A's reply arrives after that, its list is not B and it is dropped.
				if (msg.obj != notices) { // 之后又请求了一天：只显示最后一次请求的通知
					break;
				}
				noticeList.setAdapter(new OneDayIncidentAdapter(context, notices));
				hideLoading();
				break;
			}
		}
	};

	/**
	 * Each call creates a new flipper and adds it, with a one-pixel white line under it, to v
	 * without removing views from an earlier call. syncCalendar must run before rebuildGrids,
	 * which reads currentDate and fills this flipper.
	 */
	private void setupFlipper(RelativeLayout v) {
		flipper = new ViewFlipper(this);
		flipper.setId(CONTENT_VIEW_ID);
		currentDate = syncCalendar();
		rebuildGrids();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		v.addView(flipper, params);
		LinearLayout line = new LinearLayout(this);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		lineParams.addRule(RelativeLayout.BELOW, CONTENT_VIEW_ID);
		line.setBackgroundColor(getResources().getColor(R.color.white));
		v.addView(line, lineParams);
	}

	/**
	 * Requests the notices of one day, where date is yyyyMMdd. RequestBuilder turns the map into
	 * the request, with code, version and dversion beside a body of merId, userId and date. A
	 * reply whose head.rc is 0 has its body.noticeList items read into Summary objects holding
	 * content and noticeId.
	 */
	private void loadDayNotices(String date) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> m = new HashMap<String, Object>();
		// dayNotices is the final alias that the callback fills; notices points to the same new
		// list so the handler can later tell whether another day was requested since.
		final ArrayList<Summary> dayNotices = notices = new ArrayList<Summary>();
		m.put("merId", PreferenceUtils.getString(this, "merId"));
		m.put("userId", PreferenceUtils.getString(this, "userId"));
		m.put("date", date);

		map.put("code", "024031");

		map.put("version", PreferenceUtils.getString(this, "version"));
		map.put("dversion", PreferenceUtils.getString(this, "dversion"));
		map.put("body", m);
		String request = RequestBuilder.buildRequest(map);
		try {
			HttpUtil.post(this,
					"http://front.example/service/termAccess",
					new StringEntity(request, "utf-8"),
					"application/json;charset=UTF-8",
					new com.loopj.android.http.AsyncHttpResponseHandler() {
						private String rc;
						private String rm;

						@Override
						public void onSuccess(int statusCode, String response) {
							System.out.println(response);
							try {
								JSONObject j = new JSONObject(response);

								JSONObject h = j.getJSONObject("head");

								rc = h.getString("rc");
								rm = h.getString("rm");
								// Any other rc, like a JSON error or an HTTP failure, only hides
								// the loading indicator and leaves the shown list as it was.
								if (rc.equals("0")) {
									JSONObject bodys = j.getJSONObject("body");
									JSONArray arr = bodys
											.getJSONArray("noticeList");
									for (int i = 0; i < arr.length(); i++) {
										JSONObject noticeJson = arr.getJSONObject(i);
										Summary sum = new Summary();
										sum.setContent(noticeJson.getString("content"));
										sum.setNoticeId(noticeJson.getString("noticeId"));
										dayNotices.add(sum);
									}
									// Sent as message 1 so the handler sets the list adapter; the
									// list goes in obj for the staleness check.
									Message msg = handler
											.obtainMessage(1);
									msg.obj = dayNotices;
									msg.sendToTarget();
								} else {
									hideLoading();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								hideLoading();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
							hideLoading();
						}

						@Override
						public void onStart() {

						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before resetToToday and setupFlipper, which write to dayMessage and add views to
	 * calendarMain.
	 */
	private void bindViews() {
		dayMessage = (TextView) findViewById(R.id.day_message);
		calendarMain = (RelativeLayout) findViewById(R.id.calendar_main);
		noticeList = (ListViewForScrollView) findViewById(R.id.calendar_list);
		leftArrow = (ImageView) findViewById(R.id.left_img);
		rightArrow = (ImageView) findViewById(R.id.right_img);

		findViewById(R.id.date_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		leftArrow.setOnClickListener(preListener);
		rightArrow.setOnClickListener(nextListener);
	}

	/**
	 * Shows the loading indicator on the calling thread, then runs loadDayNotices on a new thread
	 * for a yyyyMMdd date.
	 */
	private void scheduleDayNotices(final String date) {
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadDayNotices(date);
			}
		}).start();
	}

	/**
	 * Builds three copies of currentDate moved by -1, 0 and +1 month, each with a new adapter and
	 * grid, and adds them to the flipper as current, next, previous. From the current child at
	 * index 0, showNext reaches the next month and showPrevious wraps to the last child, the
	 * previous month. Then it shows currentDate as yyyy-MM-dd and requests that day's notices with
	 * the dashes removed.
	 */
	private void rebuildGrids() {

		Calendar prevMonth = Calendar.getInstance();
		Calendar thisMonth = Calendar.getInstance();
		Calendar nextMonth = Calendar.getInstance();

		prevMonth.setTime(currentDate.getTime());
		thisMonth.setTime(currentDate.getTime());
		nextMonth.setTime(currentDate.getTime());

		// 添加上一个月的Grid
		prevGridView = new CalendarGridView(context);
		prevMonth.add(Calendar.MONTH, -1);
		prevAdapter = new CalendarGridViewAdapter(this, prevMonth);
		prevGridView.setAdapter(prevAdapter);
		prevGridView.setId(CONTENT_VIEW_ID);
		// 添加当月的GridView
		currentGridView = new CalendarGridView(context);
		currentAdapter = new CalendarGridViewAdapter(this,thisMonth);
		currentGridView.setAdapter(currentAdapter);
		currentGridView.setId(CONTENT_VIEW_ID);
		// 添加下一个月的GridView
		nextGridView = new CalendarGridView(context);
		nextMonth.add(Calendar.MONTH, +1);
		nextAdapter = new CalendarGridViewAdapter(this,nextMonth);
		nextGridView.setAdapter(nextAdapter);
		nextGridView.setId(CONTENT_VIEW_ID);

		currentGridView.setOnTouchListener(this);
		prevGridView.setOnTouchListener(this);
		nextGridView.setOnTouchListener(this);

		if (flipper.getChildCount() != 0) {
			flipper.removeAllViews();
		}
		flipper.addView(currentGridView);
		flipper.addView(nextGridView);
		flipper.addView(prevGridView);

		// 日期TextView
		String str = currentDate.get(Calendar.YEAR) + "-"
				+ DateUtils.formatTwoDigits(currentDate.get(Calendar.MONTH) + 1)
				+ "-"
				+ DateUtils.formatTwoDigits(currentDate.get(Calendar.DAY_OF_MONTH));
		String strtime = currentDate.get(Calendar.YEAR) + "-"
				+ DateUtils.formatTwoDigits(currentDate.get(Calendar.MONTH) + 1);
		dayMessage.setText(str);
		String scheduleday = str.replace("-", "");
		scheduleDayNotices(scheduleday);
	}

	// 显示上一月
	private void showPreviousMonth() {
		// Going back from month 0 gives -1, which wraps to 11 of the year before.
		currentMonth--; // 让整型月份减1

		// 得到上一月所对应的时间
		if (currentMonth == -1) {
			currentMonth = 11;
			currentYear--;
		}
		// 将currentDate设置日
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		// With the day at 1, moving to a shorter month cannot roll over; a day of 31 in a 30-day
		// month would land on the first of the following month.
		currentDate.set(Calendar.MONTH, currentMonth);
		currentDate.set(Calendar.YEAR, currentYear);
		// Requests the new month's notices after a one-second delay; the grids are rebuilt
		// separately when the slide animation ends.
		loadMonthDelayed();
	}

	// 显示下一月
	private void showNextMonth() {

		// Month 11 plus one gives 12, which wraps to 0 of the next year.
		currentMonth++; // 让整型月份加1
		// 得到下一月所对应的时间
		if (currentMonth == 12) {
			currentMonth = 0;
			currentYear++;
		}
		// 将currentDate设置日
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		currentDate.set(Calendar.MONTH, currentMonth);
		currentDate.set(Calendar.YEAR, currentYear);
		loadMonthDelayed();
	}

	/**
	 * Moves currentDate to the first of its month, stores that month and year in currentMonth and
	 * currentYear, and shows that first day in dayMessage. It then moves currentDate back to the
	 * Monday of that week.
	 */
	private void resetToToday() {
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		currentMonth = currentDate.get(Calendar.MONTH);
		currentYear = currentDate.get(Calendar.YEAR);
		String strtime = currentDate.get(Calendar.YEAR) + "-"
				+ DateUtils.formatTwoDigits(currentDate.get(Calendar.MONTH) + 1);
		String day = currentDate.get(Calendar.YEAR) + "-"
				+ DateUtils.formatTwoDigits(currentDate.get(Calendar.MONTH) + 1) + "-"
				+ DateUtils.formatTwoDigits(currentDate.get(Calendar.DAY_OF_MONTH));
		dayMessage.setText(day);
		String scheduleday = day.replace("-", "");
		// DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so subtracting 2 gives the days since
		// Monday. A Thursday (5) gives 3 and moves the date back three days, while Sunday gives
		// -1, which becomes 6.
		int firstWeekday = currentDate.get(Calendar.DAY_OF_WEEK) - 2;
		if (firstWeekday < 0) {
			firstWeekday = 6;
		}
		// 回退到本周的周一
		currentDate.add(Calendar.DAY_OF_WEEK, -firstWeekday);
	}

	// 同步日历
	private Calendar syncCalendar() {
		// Refreshes todayCalendar to now, then sets currentDate from selectedDate, or from now
		// when selectedDate holds time 0, and returns currentDate itself rather than a copy.
		todayCalendar.setTimeInMillis(System.currentTimeMillis());
		todayCalendar.setFirstDayOfWeek(firstDayOfWeek);

		if (selectedDate.getTimeInMillis() == 0) {
			currentDate.setTimeInMillis(System.currentTimeMillis());
			currentDate.setFirstDayOfWeek(firstDayOfWeek);
		} else {
			currentDate.setTimeInMillis(selectedDate.getTimeInMillis());
			currentDate.setFirstDayOfWeek(firstDayOfWeek);
		}
		return currentDate;
	}

	/**
	 * Order matters: views are bound before resetToToday writes dayMessage, and resetToToday sets
	 * currentMonth and currentYear before loadMonthAsync's thread reads them. setupFlipper then
	 * sets currentDate again from selectedDate and builds the grids, so the Monday that
	 * resetToToday moved to is not kept.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date);
		this.activityContext = this;
		month = currentDate.get(Calendar.MONTH) + 1;

		bindViews();

		resetToToday();

		getIntent();
		loadMonthAsync();

		setupFlipper(calendarMain);
		slideLeftIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);

		gestureDetector = new GestureDetector(this, new CalendarGestureListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every grid touch goes to the gesture detector, whose result is returned as whether the event
	 * was consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	class CalendarGestureListener extends SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A vertical drift over SWIPE_MAX_OFF_PATH rejects the fling, and any exception thrown
			// in these checks also ends in false.
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {// y坐标偏移大于某一个值，则不让左右划动
					return false;
				}
				// A finger moving left (start x greater than end x) shows the next month, and one
				// moving right shows the previous month; unlike nextListener, this path has no
				// month check.
				if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {// 左右切换
					flipper.setInAnimation(slideLeftIn);
					flipper.setOutAnimation(slideLeftOut);
					flipper.showNext();
					showNextMonth();
					return true;
				} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					flipper.setInAnimation(slideRightIn);
					flipper.setOutAnimation(slideRightOut);
					flipper.showPrevious();
					showPreviousMonth();
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// pointToPosition maps the tap to a grid position; a tap on no cell, or on a cell
			// without a Date tag, returns false below.
			int pos = currentGridView.pointToPosition((int) e.getX(),
					(int) e.getY());
			// 日期格的ID为位置+5000
			LinearLayout cell = (LinearLayout) currentGridView.findViewById(pos + 5000);
			if (cell == null || cell.getTag() == null) {
				return false;
			}
			Date time = (Date) cell.getTag();
			// The shared selectedDate is given to all three adapters, and syncCalendar later
			// starts currentDate from it.
			selectedDate.setTime(time);
			currentAdapter.setSelectedDate(selectedDate);
			prevAdapter.setSelectedDate(selectedDate);
			nextAdapter.setSelectedDate(selectedDate);

			String day = DateUtils.formatDate(time);
			System.out.println("time ==" + day);
			dayMessage.setText(day);
			String scheduleday = day.replace("-", "");
			scheduleDayNotices(scheduleday);
			return false;
		}
	}

	// 装载一月的异步数据
	private void loadMonthAsync() {
		// merId and userId are read here, but currentYear and currentMonth are read when the
		// thread runs and are formed as yyyyMM, so currentMonth 0 becomes 01.
		showLoading();
		final String merId = PreferenceUtils.getString(this, "merId");
		final String userId = PreferenceUtils.getString(this, "userId");
		new Thread(new Runnable() {

			@Override
			public void run() {
				fetchMonthNotices(merId, userId, currentYear + ""
						+ DateUtils.formatTwoDigits(currentMonth + 1));
			}
		}).start();
	}

	/**
	 * Like loadMonthAsync, but the worker thread sleeps one second first; the month fields are
	 * read after the sleep, so each request uses the month that is current at that moment.
	 */
	private void loadMonthDelayed() {
		showLoading();
		final String merId = PreferenceUtils.getString(this, "merId");
		final String userId = PreferenceUtils.getString(this, "userId");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					fetchMonthNotices(merId, userId, currentYear + ""
							+ DateUtils.formatTwoDigits(currentMonth + 1));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Requests the notices of a yyyyMM month in the same envelope as loadDayNotices. On rc 0,
	 * NoticeParser parses the body's noticeList into the shared lines list and message 0 is sent;
	 * other outcomes only hide the loading indicator.
	 */
	public void fetchMonthNotices(String merId, String userId, String month) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("merId", merId);
		m.put("userId", userId);
		m.put("month", month);

		map.put("code", "024030");
		map.put("version", PreferenceUtils.getString(this, "version"));
		map.put("dversion", PreferenceUtils.getString(this, "dversion"));
		map.put("body", m);
		String request = RequestBuilder.buildRequest(map);
		try {
			HttpUtil.post(this, "http://front.example/service/termAccess", new StringEntity(request, "utf-8"), "application/json;charset=UTF-8", new com.loopj.android.http.AsyncHttpResponseHandler() {

				private String rc;
				private String rm;

				@Override
				public void onSuccess(int statusCode, String response) {
					System.out.println(response);
					try {
						JSONObject j = new JSONObject(response);
						JSONObject h = j.getJSONObject("head");
						rc = h.getString("rc");
						rm = h.getString("rm");
						if (rc.equals("0")) {
							JSONObject bodys = j.getJSONObject("body");
							// Empties lines in place, keeping the same list object that message 0
							// passes on.
							if (lines != null && lines.size() > 0) {
								lines.removeAll(lines);
							}
							if (bodys.toString() != null) {
								ArrayList<CalendarNotice> monthNotices = NoticeParser.parseNotices(bodys.toString());
								for (CalendarNotice m : monthNotices) {
									lines.add(m);
								}
							}
							// Sent even when the month has no notices, so the grid still gets the
							// emptied list and the loading indicator is hidden.
							Message msg = handler.obtainMessage(MSG_GRID_DATA);
							msg.obj = lines;
							msg.sendToTarget();

						} else {
							hideLoading();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						hideLoading();
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					hideLoading();
				}

				@Override
				public void onStart() {
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
