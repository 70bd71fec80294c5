/*
 * Lets the user reorder and remove subscribed topic labels in a draggable grid, then stores the
 * chosen order as a comma-joined id string in the system data. initData builds the label list from
 * the global topic list and the saved id string, and the grid's adapter is given that same list.
 * The right toolbar button switches between view and touch (drag) mode. Leaving touch mode either
 * saves the order at once or first sends a cancel-subscribe request; when that succeeds, the topic
 * list is fetched again and then saved. mRefresh records that a save happened, so going back
 * restarts MainActivity with the updated topic list.
 */
package com.bratarex.lochness.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.SystemServiceUtil;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.adapter.GridViewAdapter;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAttentionHttp;
import com.bratarex.lochness.net.requestUrl.RequestCancelSubscribeHttp;
import com.bratarex.lochness.net.requestdata.SubscribeChangeRequestData;
import com.huxq17.handygridview.HandyGridView;
import com.huxq17.handygridview.listener.IDrawer;
import com.huxq17.handygridview.listener.OnItemCapturedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：编辑换成标签列表 
 *
 */
public class LabelEditActivity extends BaseActivity {
    /** 取消订阅请求类型 */
    private static final int REQ_CANCEL_SUBSCRIBE = 2;
    /** 订阅列表请求类型 */
    private static final int REQ_SUBSCRIBE_LIST = 1;

	/** 设置置顶/标签选项列表 */
    private HandyGridView mGridView;
    /** 设置置顶或标签适配器 */
    private GridViewAdapter adapter;
    /** 标签字符串数组 */
    private List<String> strList;
    /**
     * Text drawn by drawTips; while it is empty, the measured width is just the +1 added to it.
     */
    private String paintText = "";
    /**
     * The paint, text sizes and layout are built on the first drawTips call and reused on every
     * later call.
     */
    private TextPaint  mTextPaint;
    private int textHeight;
    private int textWidth;
    private StaticLayout tipsLayout;
    /** 订阅列表数据*/
    private ArrayList<SubscribeData> mSubscribeArrayList;
    /**网络请求成功，通知MainActivity刷新  */
    private boolean mRefresh;


    /**
     * 功能：初始化布局显示，设置监听
     */
    @Override
    protected void onInitLayout() {
        setContentView( R.layout.activity_label_edit );
        // initData must run before the adapter is created, because the adapter is handed strList.
        initData();
        mGridView = (HandyGridView) findViewById( R.id.grid_tips );
        adapter = new GridViewAdapter(this, strList);
        mGridView.setAdapter(adapter);

        // Starts in view mode, so labels cannot be dragged until the right toolbar button is
        // pressed; setMode also clears the adapter's edit flag.
        setMode(HandyGridView.MODE.NONE);
        mGridView.setAutoOptimize( false );
        // 设置滑动speed
        mGridView.setScrollSpeed( 750 );
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Switches to touch mode only when the grid is in neither touch nor none mode and
                // the item is not fixed; returning true consumes the long press.
                if (!mGridView.isTouchMode() && !mGridView.isNoneMode()
                        && !adapter.isFixed(position)) {
                    setMode(HandyGridView.MODE.TOUCH);
                    return true;
                }
                return false;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            }

        });

        mGridView.setOnItemCapturedListener( new OnItemCapturedListener() {
            public void onItemCaptured(View view, int position) {
                // The captured label is drawn 20% larger and goes back to normal size on release.
                view.setScaleX(1.2f);
                view.setScaleY(1.2f);
            }

            public void onItemReleased(View view, int position) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        });

        mGridView.setDrawer( new IDrawer() {
            @Override
            public void onDraw(Canvas canvas, int x, int y) {
                // Tips are drawn only while the grid is not in none mode, shifted 10dp up and left
                // of the point the grid passes in.
                if (!mGridView.isNoneMode()) {
                    int offsetX = - SystemServiceUtil.dip2px(LabelEditActivity.this, 10);
                    int offsetY = - SystemServiceUtil.dip2px(LabelEditActivity.this, 10);
                    drawTips(canvas, x + offsetX, y + offsetY);
                }
            }
        }, false);
    }

    private void drawTips( Canvas canvas, final int x, final int y ) {
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.setColor(Color.parseColor("#cccccc"));
            mTextPaint.setTextSize( SystemServiceUtil.dip2px(this, 12));
            final Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            // The height spans the full font box from top to bottom; the +1 on both sizes rounds
            // up the float that the cast truncates.
            textHeight = (int) (metrics.bottom - metrics.top) + 1;
            textWidth = (int) mTextPaint.measureText(paintText) + 1;
        }
        // Puts the text block's bottom-right corner at (x, y). Example: x = 300 and textWidth = 41
        // give format_x = 259.
        final int format_x = x - textWidth;
        final int format_y = y - textHeight;

        if (tipsLayout == null) {
            // The layout width is the format_x of the first call and is not recomputed when later
            // calls pass other coordinates.
            tipsLayout = new StaticLayout( paintText, mTextPaint, format_x, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0f, false);
        }
        canvas.translate(format_x, format_y);
        tipsLayout.draw(canvas);
    }

    @Override
    protected void onClickListenerRightText() {
        super.onClickListenerRightText();
        HandyGridView.MODE modes = mGridView.getMode();
        // Defaults to touch, so a mode other than none or touch is also switched to touch.
        int index = HandyGridView.MODE.indexOf(HandyGridView.MODE.TOUCH);
        String str = "";
        // From view mode: enter dragging and relabel the button as save.
        if (modes == HandyGridView.MODE.NONE) {
            index = HandyGridView.MODE.indexOf(HandyGridView.MODE.TOUCH);
            myToolbar.setRightText( "保存" );
        } else if (modes == HandyGridView.MODE.TOUCH) {
            index = HandyGridView.MODE.indexOf(HandyGridView.MODE.NONE);
            myToolbar.setRightText( "编辑" );
            
            // strList always begins with "首页", so one more entry than the subscribed topics means
            // no label was removed; only the order is saved.
            int subscribed = 0;
            for (SubscribeData data : GlobalData.sAttentionArrayList) {
                if (data.isSubscribe()) {
                    subscribed++;
                }
            }
            if (strList.size() == subscribed + 1) {
                mSubscribeArrayList = GlobalData.sAttentionArrayList;
                setSubscribe();
            } else {
                /**取消订阅列表ID拼串*/
                ArrayList<SubscribeData> arrayList = GlobalData.sAttentionArrayList;
                // Collects the id of every topic in the global list, subscribed or not, whose
                // title matches no entry in strList. Example: strList [首页, A] with topics A (id 1)
                // and B (id 2) gives str "2,", and the trailing comma is sent as it is.
                for (int i = 0; i < arrayList.size(); i++) {
                    // j starts at 0 so the loop runs even when only "首页" is left; no topic has that
                    // title. An id is added only when the last entry is reached with no title match.
                    for (int j = 0; j < strList.size(); j++) {
                        if (arrayList.get(i).getTitle().equals(strList.get(j))) {
                            break;
                        }
                        if (j == strList.size() - 1) {
                            str += arrayList.get(i).getId() + ",";
                        }
                    }
                }
                
                // The order is not saved here; it is saved only after the cancel request succeeds
                // and the refreshed list arrives in onResponseWork.
                if ( ! StrUtil.isNull( str ) ) {
                    cancelSubscribe(str);
                }
            }
        }
        setMode(HandyGridView.MODE.get(index));
    }

    private void setMode(HandyGridView.MODE mode) {
        mGridView.setMode(mode);
        // Keeps the adapter's edit flag in step with the grid mode.
        adapter.setInEditMode(mode == HandyGridView.MODE.TOUCH);
    }

    
    /**
     * 功能：
     * 默认值为服务器缓存数据
     */
    public void initData() {
    	/**订阅列表数据*/
        ArrayList<SubscribeData> datas = GlobalData.sAttentionArrayList;
        
        strList = new ArrayList<String>();
        strList.add("首页");
        String id = GlobalData.sSystemData.getSubscribeId();
        // With no saved order yet, subscribed topics follow 首页 in the global list's order.
        if ( StrUtil.isNull( id ) ) {
        	for ( SubscribeData data : datas ) {
            	if ( data.isSubscribe() ) {
            	    strList.add( data.getTitle() );
				}
            }
        } else {
        	/**标签ID串转换为一个集合*/
        	String[] ids = id.split(",");
        	ArrayList<String> idList = new ArrayList<String>( Arrays.asList( ids ) );
        	/**已经订阅的集合加入到已订阅列表中*/
        	for ( String string : idList ) {
        		for ( SubscribeData data : datas ) {
                	if ( string.equals( data.getId() ) && data.isSubscribe() ) {
                	    strList.add( data.getTitle() );
    				}
                }
			}
        	/**已订阅但不在ID串中的加入到列表末尾*/
        	for ( int i = 0; i < datas.size(); i++ ) {
        		// For topic i, the inner loop reaches its last index only while the topic is
        		// subscribed and differs from every id so far; a match or an unsubscribed topic
        		// breaks out early. Example: with ids [3, 5] and subscribed topic 7, the title is
        		// appended once, at j = 1.
        		for ( int j = 0; j < idList.size(); j++ ) {
        			if ( datas.get( i ).isSubscribe() && ! datas.get( i ).getId().equals( idList.get( j ) ) ) {
        				if ( j == idList.size() - 1 ) {
        					strList.add( datas.get( i ).getTitle() );
        				}
					} else {
						break;
					}
				}
        	}
		}
    }

    
    private void requestAttention() {
        TokenRequestData requestData = new TokenRequestData();
        requestData.setRequestType(REQ_SUBSCRIBE_LIST);
        new RequestAttentionHttp(requestData, this);
        httpRequestStart(requestData, false);
    }

    /**
     * 功能：取消订阅给定的ID串
     */
    private void cancelSubscribe( String categoryIdS ) {
        SubscribeChangeRequestData requestData = new SubscribeChangeRequestData();
        // The comma-joined id string built in onClickListenerRightText, trailing comma included.
        requestData.setTopic_id_a( categoryIdS );
        requestData.setRequestType(REQ_CANCEL_SUBSCRIBE);
        new RequestCancelSubscribeHttp( requestData , this);
        httpRequestStart( requestData );
    }

    
    @Override
    protected void onResponseWork( BaseRequest request, String response ) {
        super.onResponseWork( request, response );
        if ( request.getRequestType() == REQ_SUBSCRIBE_LIST ) {
            AttentionRespParser parser = new AttentionRespParser();
            // A successful list fetch replaces the local topic list and saves the current label
            // order against it.
            if ( parser.parse( this, response ) ) {
                mSubscribeArrayList = parser.getSubscribeDataArrayList();
                setSubscribe();
            }
        } else if (request.getRequestType() == REQ_CANCEL_SUBSCRIBE) {
            RespParser parser = new RespParser();
            if ( parser.parse( this, response ) ) {
                // Only an OK cancel triggers the refetch, so after a failed cancel the saved id
                // string stays unchanged.
                if ( parser.isOK() ) {
                    requestAttention();
                }
            }
        }
    }

    
    /**
     * 功能：拼接ID，保存至系统数据
     */
    private void setSubscribe() {
        // Set before the string is built, so going back later restarts MainActivity even when no
        // title matched.
        mRefresh = true;
        /**标签ID拼串*/
        String ids = "";
        for ( String title : strList ) {
			for ( SubscribeData data : mSubscribeArrayList ) {
				// Ids follow strList order, so the saved string records the dragged order.
				// Example: strList [首页, B, A] with A id 1 and B id 2 gives "2,1,", then "2,1"
				// after the trailing comma is cut.
				if ( title.equals( data.getTitle() ) ) {
					ids += data.getId() + ",";
				}
			}
		}
        if ( ! StrUtil.isNull( ids ) ) {
        	ids = ids.substring( 0, ids.length() - 1 );
		}
        Logger.d( "ids = ", ids );
        
        GlobalData.sSystemData.setSubscribeId( ids );
    }

    
    /**
     * 功能：
     * 返回时，如有改动则回到MainActivity刷新标签
     */
    @Override
    protected void onClickListenerLeftText() {
        // MainActivity is restarted only after a save; otherwise only the base handler runs.
        if (mRefresh) {
            toMainActivity();
        }
        super.onClickListenerLeftText();
    }

    private void toMainActivity() {
        // Publishes the list the ids were built from, so the global topics match the saved id
        // string.
        GlobalData.sAttentionArrayList = mSubscribeArrayList;
        Intent intent = new Intent( this, MainActivity.class );
        // CLEAR_TOP brings an existing MainActivity to the front and finishes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
