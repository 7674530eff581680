/*
 * Shows one document at a time as a pager of page fragments and sends live drawing events to the
 * page they belong to. setMainData stores document descriptions in pptList by doc ID.
 * jumpToAppointPage reads a doc ID and page from an 8-character code, then setData picks the
 * orientation. Orientation comes from the background image size, or is fixed for whiteboards.
 * setUpViewPager then rebuilds the fragments on the handler. setPaintData keeps the static
 * paintDataList in step with add, change and remove events and passes each to the page fragment
 * named by its pageID. When a page is selected, its data is requested from the listener once per
 * doc-and-page key, and methods that check isRelease do nothing after release().
 */
package com.example.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bumptech.glide.Glide;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.adapter.FragmentVPAdapter;
import com.example.whiteboard.fragment.PageFragment;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.module.WhiteBoardModle;
import com.example.whiteboard.utils.DrawPaintImageUtil;
import com.example.whiteboard.utils.ImageInfo;
import com.example.whiteboard.utils.InitPaintDataUtils;
import com.example.whiteboard.utils.MScroller;
import com.example.whiteboard.utils.PullXml;
import com.example.whiteboard.utils.ViewPageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WhiteBoardView extends ViewPager {
	/**
	 * Static, so one list is shared by every instance, and each constructor replaces it through
	 * init with a new CopyOnWriteArrayList holding shapes of all pages.
	 */
	public static List<PaintDataModle> paintDataList;

	private PageFragment pageFragment;
	private List<PageFragment> fragmentList = new ArrayList<PageFragment>();
	private FragmentVPAdapter fragmentVPAdapter;
	private List<WhiteBoardModle> pptList;
	private WhiteBoardModle whiteBoardModle;
	private ImageInfo imageInfo;
	/**
	 * Set per page in setUpViewPager and read as a plain boolean by addPageWhite, so a document
	 * must have been shown before pages are added.
	 */
	private Boolean isWhitePage;
	private PaintDataModle paintDataModle;
	/**
	 * Either "PPT" or "DOC", chosen from the background orientation, and read by onDraw to pick
	 * the background color; empty until a document is shown.
	 */
	private String TYPE;
	public int allPageNum;
	private AppCompatActivity mActivity;
	private ViewPageHelper helper;
	private MScroller scroller;
	private boolean isCanScroll = true;
	/**
	 * Doc ID whose fragments are currently built; jumpToAppointPage rebuilds the pager only when
	 * the requested doc differs from it.
	 */
	private String nowDocId = "";
	/**
	 * Keys are doc ID plus four-digit page, such as "00020003"; a key means that page's data was
	 * already requested, so onPageIdGet fires once per page until reSetData clears the map.
	 */
	private Map<String, String> fragmentPaintMap = new HashMap<String, String>();
	/**
	 * Doc ID from the latest jump, used as the prefix of page keys in isNeedGetPaintData.
	 */
	private String DocID = "";
	private Context mContext;// 清除缓存时使用
	private Handler handler = new Handler();
	private boolean isRelease = false; // 释放后不再处理数据
	private OnWhiteBoardViewListener onWhiteBoardViewListener = null;  //说明：获取本页数据后的回调、页面被单击和双击事件的回调
	/**
	 * Only IllegalStateException texts containing this string trigger an adapter refresh in
	 * onMeasure.
	 */
	private String ILLEGALSTATEEXCEPTIONSTRING = "PagerAdapter#notifyDataSetChanged!";  //说明：Exception里报的异常的信息

	/**
	 * Both constructors register the page-change listener, then create the lists, image helper and
	 * scroller.
	 */
	public WhiteBoardView(Context context) {
		super(context);
		initListener();
		init(context);
	}


	public WhiteBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
		init(context);
	}

	/**
	 * 设置接受到的实时绘制数据
	 * @param message
	 */
	public void setPaintData(Map message) {
		if (!isRelease) {
			boolean isChangeData = false;
			// A null result means the message could not be used, and the method returns below
			// before touching any list.
			paintDataModle = new InitPaintDataUtils().initPaintData(message);

			// 文本图形需要解析其HTML文本
			if (paintDataModle != null && paintDataModle.getSharpBean() != null) {
				// Text shapes carry HTML; PullXml parses it and returns the model used from here
				// on.
				if (paintDataModle.getSharpBean().getFactoryID()
						.contains("WBTextShapeFactory")){
					paintDataModle = PullXml.PullXml(paintDataModle.getSharpBean().getTextShapePropertyDataData().getHtmlText(), paintDataModle);
				}
			}


			if (paintDataModle == null) {
				return;
			}
			String type = paintDataModle.getEventType();
			String sharpID = paintDataModle.getSharpID();
			String pageID = paintDataModle.getPageID();

			// An add whose sharpID is already stored on any page is dropped without drawing, so
			// repeated adds draw once.
			if (type.equals("shapeAdd")) {
				for (int i = 0; i < paintDataList.size(); i++) {
					if (paintDataList.get(i).getSharpID().equals(sharpID)) {
						// 已存在的图形不再添加和绘制
						return;
					}

				}
				paintDataList.add(paintDataModle);

			} else if (type.equals("shapePositionSizeRotationChange")) {
				for (int i = 0; i < paintDataList.size(); i++) {
					if (paintDataList.get(i).getSharpID().equals(sharpID)) {
						isChangeData = true;
						paintDataList.set(i, paintDataModle);
						break;
					}

				}

				if (!isChangeData) {
					paintDataList.add(paintDataModle);
				}

			} else if (type.equals("shapeRemove")) {
				// A removal must match both sharpID and pageID; the CopyOnWriteArrayList iterator
				// walks a snapshot, so removing inside the loop does not throw.
				for (PaintDataModle paintDataModle : paintDataList) {
					if (paintDataModle.getSharpID().equals(sharpID)
							&& paintDataModle.getPageID().equals(pageID)) {
						paintDataList.remove(paintDataModle);
					}

				}

			}

			// pageID is a four-character doc ID followed by a four-digit page: "00020003" gives
			// substring "0003", page 3, fragment index 2.
			int nowPage = Integer.valueOf(paintDataModle.getPageID()
					.substring(4));

			// Events for pages beyond the built fragments are stored but not drawn now; removals
			// are also forwarded so the fragment can erase the shape.
			if (fragmentList.size() >= nowPage) {
				fragmentList.get(nowPage - 1).drawLine2(paintDataModle);
			}
		}
	}

	/**
	 * 按sharpID去重后逐条设置绘制数据
	 */
	public void setPaintDataList(List<Map> message) {
		if (!isRelease) {
			List<Map> newMessage = new ArrayList<Map>();
			// Keeps the last message for each sharpID at the position of its first occurrence: A1,
			// B, A2 becomes A2, B.
			for (int i = 0; i < message.size(); i++) {
				String sharpId = (String) message.get(i).get("sharpID");
				boolean isAdd = false;
				for (int j = 0; j < newMessage.size(); j++) {
					if (newMessage.get(j).get("sharpID").equals(sharpId)) {
						isAdd = true;
						newMessage.set(j, message.get(i));
						break;
					}
				}
				if (!isAdd) {
					newMessage.add(message.get(i));
				}
			}
			for (int i = 0; i < newMessage.size(); i++) {
				setPaintData(newMessage.get(i));
			}
		}
	}

	/**
	 * 清空本地数据
	 */
	public void clearData() {
		// Unlike clearShapes, this also resets the doc tracking, so the next jump rebuilds
		// fragments and page data is requested again.
		if (!isRelease) {
			reSetData();
			paintDataList.clear();
			for (int i = 0; i < fragmentList.size(); i++) {
				fragmentList.get(i).clearShape();
			}
		}
	}

	/**
	 * With nowDocId empty, any 8-character jump code counts as a new document.
	 */
	private void reSetData() {
		nowDocId = "";
		DocID = "";
		fragmentPaintMap.clear();
	}

	/**
	 * 清空所有绘图数据
	 */
	public void clearShapes() {
		if (!isRelease) {
			paintDataList.clear();
			for (int i = 0; i < fragmentList.size(); i++) {
				fragmentList.get(i).clearShape();
			}
		}
	}

	/**
	 * 按条件清空绘图数据
	 */
	public void clearShapesFromPage(String PageId) {
		if (!isRelease) {
			// Only stored shapes whose pageID equals PageId exactly are removed; each fragment
			// then clears its own shapes for that page.
			for (PaintDataModle paintDataModle : paintDataList) {
				if (PageId.equals(paintDataModle.getPageID())) {
					paintDataList.remove(paintDataModle);
				}

			}
			for (int i = 0; i < fragmentList.size(); i++) {
				fragmentList.get(i).clearShapesFromPage(PageId);
			}
		}
	}

	private void init(Context context) {
		mContext = context;
		whiteBoardModle = new WhiteBoardModle();
		pptList = new CopyOnWriteArrayList<WhiteBoardModle>(); // 线程安全的list
		paintDataList = new CopyOnWriteArrayList<PaintDataModle>();
		imageInfo = new ImageInfo();
		// The helper supplies the MScroller that setCurrentItem switches to skip the animation.
		helper = new ViewPageHelper(this);
		scroller = helper.getScroller();

	}

	/**
	 * 设置文档等数据
	 * 
	 * @param data
	 *            返回X页，X个文档的信息
	 */
	public void setMainData(List<Map<String, String>> data) {

		if (!isRelease) {
			for (int i = 0; i < data.size(); i++) {
				boolean isAdded = false;
				whiteBoardModle = new WhiteBoardModle();
				// String.valueOf turns a missing key into the text "null" rather than throwing.
				String PageCount = String.valueOf(data.get(i).get("PageCount"));
				String DocType = String.valueOf(data.get(i).get("DocType"));
				String BKFile = String.valueOf(data.get(i).get("BKFile"));
				String DocID = String.valueOf(data.get(i).get("DocID"));
				String DocName = String.valueOf(data.get(i).get("DocName"));
				whiteBoardModle.setBKFile(BKFile);
				whiteBoardModle.setDocID(DocID);
				whiteBoardModle.setDocName(DocName);
				whiteBoardModle.setDocType(DocType);
				whiteBoardModle.setPageCount(PageCount);
				// A document with a known DocID is replaced in place, keeping list order; new
				// documents are appended.
				for (int j = 0; j < pptList.size(); j++) {
					if (pptList.get(j).getDocID().equals(DocID)) {
						pptList.set(j, whiteBoardModle);
						isAdded = true;
						break;
					}
				}
				if (!isAdded) {
					pptList.add(whiteBoardModle);
				}
			}
		}

	}

	/**
	 * 根据文档信息，显示文档
	 * 
	 * @param nowWhiteBoardModle
	 * @param pageNum
	 */
	private void setData(final Context context, final WhiteBoardModle nowWhiteBoardModle, final int pageNum) {
		if (!isRelease) {
			// The context must be an AppCompatActivity, or this cast throws ClassCastException.
			this.mActivity = (AppCompatActivity) context;
			final FragmentManager fragMgr = mActivity
					.getSupportFragmentManager();
			// 如果不是白板
			if (!nowWhiteBoardModle.getDocType().equals("1")) {
				// 获取图片的真实宽和高后再设置ViewPager
				imageInfo.setImageTrueSizeListener(new ImageInfo.ImageTrueSizeListener() {
				
					@Override
					public void getImageTrueSize(int trueHeight, int trueWidth) {
						
						if (onWhiteBoardViewListener != null) {
							onWhiteBoardViewListener.onImageSizeChange(trueWidth, trueHeight);
						}
						
						// Landscape images such as 1280×720 are treated as PPT and portrait ones
						// as DOC.
						if (trueWidth>trueHeight) { // 说明: 横版，按PPT处理
							TYPE = "PPT";							
						} else { // 竖版，按文档处理
							TYPE = "DOC";						
						}
													
						// If either dimension is zero, no pages are built.
						if (trueHeight * trueWidth != 0) {
							setUpViewPager(WhiteBoardView.this, fragMgr, nowWhiteBoardModle, pageNum , true);								
						} 
						
					}

					@Override
					public void onLoadFailed(Exception exception, Drawable drawable) {
						// When the image fails to load, pages are still built, but with empty
						// image paths.
						setUpViewPager(WhiteBoardView.this, fragMgr, nowWhiteBoardModle, pageNum , false);	
						
					}
					
				}, context, nowWhiteBoardModle);	
				
				
				
			} else { // 白板（最大设置为横版的尺寸）
				// Whiteboards skip the image lookup and report a fixed 1751×1000 size.
				TYPE = "PPT";	
				setUpViewPager(WhiteBoardView.this, fragMgr, nowWhiteBoardModle,
					pageNum , true);			
				PublicData.imageTrueHeight = 1000;
				PublicData.imageTrueWidth = 1751;
				
				if (onWhiteBoardViewListener != null) {
					onWhiteBoardViewListener.onImageSizeChange(1751, 1000);
				}
			}



		}
	}

	private void setUpViewPager(final WhiteBoardView viewPager, final FragmentManager fragmentManager, final WhiteBoardModle nowWhiteBoardModle, final int pageNum, final boolean ifGetSizeSuss) {
		if (!isRelease) {

			// Handler() binds to the constructing thread's Looper, so fragment and adapter changes
			// run there even when the size callback arrives from elsewhere.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// PageCount must be numeric, or Integer.valueOf throws NumberFormatException;
					// PublicData.allPageNum is the count addPageWhite compares against.
					allPageNum = Integer.valueOf(nowWhiteBoardModle.getPageCount());
					PublicData.allPageNum = allPageNum;
					fragmentList.clear();


					for (int j = 0; j < allPageNum; j++) {
						// Paths are requested only after a successful size lookup; whiteboard
						// pages then get a null path.
						String path = ifGetSizeSuss ? imageInfo.getPageImagePath(nowWhiteBoardModle.getBKFile(), j + 1) : "";// 文档还是白板的分支
						if (nowWhiteBoardModle.getDocType().equals("1")) {
							isWhitePage = true;
							new PageFragment();
							pageFragment = PageFragment.newInstance(true, null, String.valueOf(j + 1), nowWhiteBoardModle.getDocID());
						}else{
							isWhitePage = false;
							new PageFragment();
							pageFragment = PageFragment.newInstance(false, path, String.valueOf(j + 1), nowWhiteBoardModle.getDocID());									
						}


						// The listener field is read at click time, so a listener set after the
						// pages are built still receives clicks.
						pageFragment.setPagerOnClickListener(new PageFragment.PagerOnClickListener() {
							@Override
							public void onPagerClick() {

								if (onWhiteBoardViewListener != null) {
									onWhiteBoardViewListener.onPageClick();
								}
							}
							@Override
							public void onPagerDoubleClick() {
								if (onWhiteBoardViewListener != null) {
									onWhiteBoardViewListener.onPageDoubleClick();
								}

							}

						});


						fragmentList.add(pageFragment);
					}

					try {
						if (fragmentVPAdapter != null) {

							// The cast relies on fragmentList being the ArrayList created by its
							// initializer.
							fragmentVPAdapter.setFragments((ArrayList<PageFragment>) fragmentList);
						} else {

							fragmentVPAdapter = new FragmentVPAdapter(fragmentManager, (ArrayList<PageFragment>) fragmentList);
							fragmentVPAdapter.notifyDataSetChanged();
							viewPager.setAdapter(fragmentVPAdapter);
							fragmentVPAdapter.notifyDataSetChanged();
						}
						// pageNum is 1-based, while pager items are 0-based.
						viewPager.setCurrentItem(pageNum - 1);
						fragmentVPAdapter.notifyDataSetChanged();
					} catch (IllegalStateException e) { //补充：数据长度和适配器不对应时会报错，刷新数据
						fragmentVPAdapter.notifyDataSetChanged();
					}


				}


			});

		}
	}


	/**
	 * 白板加页
	 * @param nowPage 新增的当前页数
	 */
	public void addPageWhite(String nowPage) {
		if (!isRelease) {
			// The argument is the new total page count: with 3 pages and "5", two pages are added,
			// numbered 4 and 5 from fragmentList.size()+1.
			int newAllPage = Integer.valueOf(nowPage);  //得到当前总页数
			if (newAllPage > PublicData.allPageNum) {  //减去原来的页数，判断如果不是加页就退出
				int addPageCount = newAllPage - PublicData.allPageNum;  //相差了几页
				if (isWhitePage) {
					for (int i = 0; i < addPageCount; i++) {
						new PageFragment();
						pageFragment = PageFragment.newInstance(true, null,
								String.valueOf(fragmentList.size() + 1), "0001");
						pageFragment.setPagerOnClickListener(new PageFragment.PagerOnClickListener() {
							@Override
							public void onPagerClick() {

								if (onWhiteBoardViewListener != null) {
									onWhiteBoardViewListener.onPageClick();
								}
							}
							@Override
							public void onPagerDoubleClick() {
								if (onWhiteBoardViewListener != null) {
									onWhiteBoardViewListener.onPageDoubleClick();
								}

							}

						});
						fragmentList.add(pageFragment);
						// Incremented per added page so a repeated call with the same total adds
						// nothing.
						PublicData.allPageNum++;
						if (fragmentVPAdapter != null) {
							fragmentVPAdapter.setFragments((ArrayList<PageFragment>) fragmentList);
						}

					}
					// 更新pptlist
					pptList.get(0).setPageCount(String.valueOf(Integer.valueOf(pptList.get(0).getPageCount())+addPageCount));
					if (fragmentVPAdapter != null) {
						fragmentVPAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	/**
	 * 用于关闭文档后的删除
	 * @param docId
	 */
	public void deleteDoc(String docId) {
		// Removes only the first entry with that doc ID and does not check isRelease; shown
		// fragments are not rebuilt, only the adapter is refreshed.
		for (int i = 0; i < pptList.size(); i++) {
			if (pptList.get(i).getDocID().equals(docId)) {
				pptList.remove(i);
				if (fragmentVPAdapter != null) {
					fragmentVPAdapter.notifyDataSetChanged();
				}
				break;
			}

		}

	}

	/**
	 * 跳转到指定文档的指定页
	 * @param allPage	4个文档ID和4个页码
	 */
	public void jumpToAppointPage(String allPage) {
		if (!isRelease) {
			// "00020003" gives doc "0002" and page 3; codes of any other length are ignored. DocID
			// is set even when no stored document matches.
			if (allPage.length() == 8) {
				String docId = allPage.substring(0, 4);
				DocID = docId;
				int pageId = Integer.valueOf(allPage.substring(4, 8));

				if (!nowDocId.equals(docId)) {
					for (int i = 0; i < pptList.size(); i++) {
						if (pptList.get(i).getDocID().equals(docId)) {
							nowDocId = pptList.get(i).getDocID();
							setData(mContext, pptList.get(i), pageId);  // 显示文档
							// The fragments are built later on the handler, so the page's data is
							// checked right away for index pageId-1.
							isNeedGetPaintData(pageId - 1);				// 判断本地是否有该页面数据

							break;
						}

					}

				} else {
					// For the same document, only the page changes, and onPageSelected then checks
					// that page's data.
					if (getCurrentItem() != pageId - 1) {

						setCurrentItem(pageId - 1);
					}

				}

			}
		}
	}

	@Override
	public void setCurrentItem(int item) {
		try {
			// A count mismatch between adapter and pager raises IllegalStateException, which is
			// answered by refreshing the adapter.
			setCurrentItem(item, true);
		} catch (IllegalStateException e) {
			fragmentVPAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {

		// 跨越多页时不使用滚动动画
		if (Math.abs(getCurrentItem() - item) > 1) {
			scroller.setNoDuration(true);
			super.setCurrentItem(item, smoothScroll);
			scroller.setNoDuration(false);
		} else {
			scroller.setNoDuration(false);
			super.setCurrentItem(item, smoothScroll);
		}

	}

	/**
	 * 设置白板整体是否可点击，用于双击
	 * @param ifClickable
	 */
	public void setClickable(Boolean ifClickable) {
		// Only the current page fragment changes, and nothing happens when there is no page at the
		// current index.
		PageFragment pageFragment = getCurrentFragment();
		if (pageFragment != null) {
			pageFragment.setClickable(ifClickable);
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints a black background for landscape documents and whiteboards and a white one for
		// portrait documents; before a document is shown nothing is painted.
		if (!TextUtils.isEmpty(TYPE)) {
			if (TYPE.equals("PPT")) {
				canvas.drawColor(Color.BLACK);
			} else {
				canvas.drawColor(Color.WHITE);
			}
		}

	}

	public void setOnWhiteBoardViewListener(OnWhiteBoardViewListener onWhiteBoardViewListener) {
		this.onWhiteBoardViewListener = onWhiteBoardViewListener;
	}

	/**
	 * 白板是否可以手动向左向右滑动页数
	 * @param canScroll
	 */
	public void setScanScroll(boolean canScroll){
		this.isCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling off, every touch is intercepted and onTouchEvent returns false, so
		// neither children nor the pager handle gestures.
		if (isCanScroll){
			return super.onInterceptTouchEvent(ev);
		}else {
			return true;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(isCanScroll){
			try {
				return super.onTouchEvent(ev);
			}  catch (Exception e){//发生异常时返回false
				return false;
			}
		}else{
			return false;
		}

	}

	public void setLaserPenData(Map param) {
		if (!isRelease) {
			// Laser pen data goes only to the page at the current item, after checking the index
			// is within the list.
			if (fragmentList.size() > 0 && getCurrentItem() < fragmentList.size()) {
				PageFragment pageFragment = fragmentList.get(getCurrentItem());
				if (pageFragment != null) {
					pageFragment.setLaserPenData(param);
				}
			}
		}


	}
	/**
	 * 获取当前页的Fragment
	 */
	private PageFragment getCurrentFragment() {
		PageFragment pageFragment = null;
		// Returns null when there are no pages or the current index is past the list.
		if (fragmentList.size() == 0 || getCurrentItem() >= fragmentList.size()) { // 防止数组越界
		} else {
			pageFragment = fragmentList.get(getCurrentItem());
		}
		return pageFragment;
	}

	private void initListener() {
		addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
				
			}

			@Override
			public void onPageSelected(int position) {
				// Only page selection acts, checking whether the newly selected page needs its
				// drawing data.
				isNeedGetPaintData(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

	}

	/**
	 * 判断是否需要获取绘制数据
	 * @param position
	 */
	private void isNeedGetPaintData (int position) {
		if (!isRelease) {
			boolean isAdded = false;			
			// With DocID "0002" and position 2 the key is "00020003"; if any stored shape has that
			// pageID, no request is made.
			for (int j = 0; j < paintDataList.size(); j++) {
				if (paintDataList.get(j).getPageID().equals(DocID
						+ getPageId(position))) {
					isAdded = true;
				}
			}
			if (!isAdded) {
				boolean ifDataExist = false;
				for (String key : fragmentPaintMap.keySet()) {
					if ((DocID + getPageId(position)).equals(key)) {
						ifDataExist = true;
					}
				}
				if (!ifDataExist) {
					// The key is stored before calling the listener, so each page is requested at
					// most once until reSetData.
					fragmentPaintMap.put(DocID + getPageId(position), "1");
					
					if (onWhiteBoardViewListener != null) {
						onWhiteBoardViewListener.onPageIdGet(DocID + getPageId(position));
					}
				}

			}
		}


	}
	/**
	 * 退出，释放资源
	 */
	public void release() {
		// Sets the flag checked by most public methods, frees Glide's memory cache and drops the
		// adapter reference kept by this class.
		isRelease = true;
		if (mContext != null) {
			Glide.get(mContext).clearMemory();
		}

		if (fragmentVPAdapter != null) {
			fragmentVPAdapter = null;
		}
	}

	/**
	 * 返回选中页的四位页码
	 * @param position
	 * @return
	 */
	private String getPageId(int position) {
		String pageId = "";

		// Converts a 0-based position to a 4-digit page: 0 gives "0001", 41 gives "0042", and 9999
		// (five digits) or a negative position gives "".
		position = position + 1;
		if (position < 1) {
			pageId = "";
		} else {
			pageId = String.valueOf(position);
			if (pageId.length() == 1) {
				pageId = "000"+pageId;
			} else if (pageId.length() == 2) {
				pageId = "00"+pageId;
			} else if (pageId.length() == 3) {
				pageId = "0"+pageId;
			} else if (pageId.length() == 4) {

			} else {
				pageId = "";
			}
		}

		return pageId;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			// Records the measured size in PublicData for the drawing code.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			PublicData.whiteBoardViewHeight = DrawPaintImageUtil.measureHeight(heightMeasureSpec);
			PublicData.whiteBoardViewWidth = DrawPaintImageUtil
					.measureWidth(widthMeasureSpec);

		} catch (IllegalStateException e) {  //补充：数据长度和适配器不对应时会报错，刷新数据
			// Every IllegalStateException is caught here, but only those matching the adapter
			// message, with an adapter present, cause a refresh.
			if (e.toString().contains(ILLEGALSTATEEXCEPTIONSTRING) && fragmentVPAdapter != null) {
				fragmentVPAdapter.notifyDataSetChanged();
			}
		}


	}



	/**
	 * 清除磁盘缓存
	 */
	public synchronized void clearDiskCache() { // 在单独的线程中执行
		// Glide requires clearDiskCache to run off the main thread, so it runs on a new thread;
		// synchronized covers only starting that thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				Glide.get(mContext).clearDiskCache();
			}
		}.start();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// After each layout the current page's drawing view is invalidated so its shapes are
		// redrawn at the new size.
		super.onLayout(changed, l, t, r, b);
		if (getCurrentFragment() != null) {
			DrawImageView mDrawImageView = getCurrentFragment().getDrawImage();
			if (mDrawImageView != null) {
				mDrawImageView.invalidateView();
			}
		}


	}

	public interface OnWhiteBoardViewListener {
		/**
		 * Receives the doc-and-page key, such as "00020003", of a page whose drawing data has not
		 * been requested yet.
		 */
		void onPageIdGet(String s);

		void onImageSizeChange(int trueWidth, int trueHeight);  // UI传递控件大小参数

		void onPageClick();  // UI页面单击事件

		void onPageDoubleClick();  // UI页面双击事件
	}
	

}
