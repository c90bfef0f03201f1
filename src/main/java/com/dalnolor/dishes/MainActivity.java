/*
 * Shows the dish menu for the current desk and adds scanned dishes to it. onCreate binds views and
 * listeners, gives each category a start page, builds a two-level category tree from the
 * repository's non-empty categories, loads a first category, then copies settings from caipu.dat
 * into AppConfig. loadCategory refills the repository's searchResults list with one category's
 * dishes, and refreshFoodList draws that list as a text list or a grid, chosen by a stored
 * preference. refreshDeskInfo redraws the desk name and the pending-dish badge. Scanned codes
 * arriving in onActivityResult are added to the current desk's dish list, and both views are
 * redrawn.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.z2;
import androidx.preference.h0_2;

import callback.BaseDataCallback;
import app.handler.DispatchHandler;
import app.handler.MultiActionClickListener;
import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;
import app.dish.adapter.DishExpandableAdapter;
import app.dish.adapter.DishGridAdapter;
import app.dish.adapter.ExpandableGroup;
import app.dish.adapter.FoodListAdapter;
import app.ui.DialogDismissListener;
import app.ui.GroupClickListener;
import app.ui.MainClickListener;
import app.ui.NoOpChildClickListener;
import app.ui.ViewClickListener;
import app.ui.ViewFadeListener;
import app.format.PriceFormatter;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DishCategoryInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SetMealInfo;
import com.bstupos.dishes.R;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Main menu screen: a category tree, the dishes of the chosen category as a list or a grid, the
 * current desk name and a badge counting its unsubmitted dishes. The instance stays registered in
 * DishesApp.sharedList from onCreate until onDestroy.
 */
public class MainActivity extends BaseActivity implements BaseDataCallback {

	 public EditText searchText;  //关键字搜索框
	 public GridView foodGridView;   //菜品网格View
	 public ListView foodListView;   //菜品文本View
	 public DishExpandableAdapter categoryAdapter;
	 public ExpandableListView categoryListView;   //菜品分类树
	 /**
	  * Holds the categories that getNonEmptyCategories returned; onCreate builds the category tree
	  * from it.
	  */
	 public ArrayList categories = null; //当前分类列表
	 /**
	  * After loadCategory this is the same object as the repository's searchResults list, not a
	  * copy.
	  */
	 public ArrayList foods = null;   //当前菜品列表
	 public DishSource dishDataSource;
	 public TextView countTextView;
	 public TextView deskTextView;
	 public int pageCount = 0;
	 /**
	  * Written only by temp, with the page the dish pager settled on.
	  */
	 public int currentPageIndex = 0;
	 /**
	  * Passed to the next adapter that refreshFoodList builds and then reset to false, so one
	  * setting affects only one redraw.
	  */
	 public boolean needRefresh = false;
	 public Button leftButton, rightButton;
	 
	 /**
	  * Static, so every instance shares the value and it outlives a single activity; it starts at
	  * -1.
	  */
	 public static int selectedCategoryIndex  = -1;
	 public String emptyText = "";
	 
	 /**
	  * The DispatchHandler gets code 9 and this activity; no reference to it is kept in a field.
	  */
	 public MainActivity() {
		 new DispatchHandler(9, this);
	 }

	 
	 /**
	  * Returns the value of the first child node of the first element named tag anywhere below
	  * rootElement. It returns "" when the root is null, no such element exists or that element
	  * has no children. For <r><PayChannel>x</PayChannel></r> the result is "x". If the element's
	  * first child is itself an element, DOM gives null for its node value.
	  */
	 public static String getXmlText(Element rootElement,String tag) {
		String ret = "";
		if(rootElement == null) {
			return ret;
		}
		NodeList nodeList = rootElement.getElementsByTagName(tag);
		if(nodeList.getLength()>0) {
			Node node = nodeList.item(0);
			if(node.getFirstChild()!=null) {
				ret = node.getFirstChild().getNodeValue();
			}				
		}
		
		return ret;
	}
	

	
    /**
     * 按当前菜品列表刷新相应的列表/网格
     */
    /** The dish pager settled on page. */
    @Override
    public final void temp(int page) {
        currentPageIndex = page;
    }

    /** A page scroll of the dish pager started: the dish views are drawn again. */
    public final void onScrollEnd() {
        refreshFoodList();
    }

    /**
     * Rebuilds the adapter from foods on each call and shows only one of the two views. When the
     * "isdatu" flag is true the grid is shown and the list is gone; otherwise the reverse. While
     * foods is null, before any category has loaded, nothing changes.
     */
    public final void refreshFoodList() {
       	if (foods == null) 
    		return;
        List foodGroup = null;
    	// Rounds up: 25 dishes with a page size of 10 gives 2 + 1 = 3 pages. pageSize must be
    	// above zero, or the division throws. This overwrites the pageCount set in onCreate.
    	pageCount = foods.size() / AppConfig.pageSize;
    	if (foods.size() % AppConfig.pageSize > 0) 
    		pageCount += 1;
    	int temp = foods.size();
    	for (int i = 0; i < pageCount; i++) {
    		foodGroup = new ArrayList(AppConfig.pageSize);
    		for (int j = 0; j < AppConfig.pageSize; j++) {
    			if (foods.size() > i * AppConfig.pageSize + j)
    				foodGroup.add((FoodInfo)foods.get(i*AppConfig.pageSize + j));
    		}
    		foodGroup.size();
    	} 
           
    	// Mode 0 is Context.MODE_PRIVATE; a missing "isdatu" key reads as false, which selects the
    	// text list.
    	SharedPreferences prefs = this.getSharedPreferences("yunPOS", 0);
        boolean isDatu = prefs.getBoolean("isdatu", false);
        if (isDatu){
           DishGridAdapter backupcookBookAdapter = new DishGridAdapter(this, foods, needRefresh, foodGridView);
           foodGridView.setAdapter(backupcookBookAdapter);

           foodListView.setVisibility(View.GONE);
           foodGridView.setVisibility(View.VISIBLE);
           
        }else{
        	FoodListAdapter backupcookBookAdapter = new FoodListAdapter(this, foods, needRefresh);
        	foodListView.setAdapter(backupcookBookAdapter);
            
            foodListView.setVisibility(View.VISIBLE);
            foodGridView.setVisibility(View.GONE);
        }
        
        // Cleared only after the adapter has received the old value.
        needRefresh = false;
    }
    
	/**
	 * 加载菜品信息：清空菜品列表，取得该分类下所有的菜品信息，然后调用refreshFoodList()刷新显示
	 * @param catecode 分类代码
	 */
	public final void loadCategory(String catecode) {    
        // The category code is matched case-insensitively and the search stops at the first match,
        // so "c1" selects a category coded "C1". When no category matches, the cleared list stays
        // empty and an empty view is drawn.
        String cat = catecode;
        DishRepository reository = (DishRepository)dishDataSource;
        ArrayList foodList = reository.searchResults;
        // searchResults is cleared and refilled in place, so any other holder of that list sees
        // this category's dishes.
        foodList.clear();
        DishCategoryInfo dishCategoryInfo;
        for (Iterator it = reository.categories.iterator(); it.hasNext();) {
            dishCategoryInfo = (DishCategoryInfo)it.next();
            if (dishCategoryInfo.getDishCategoryCode().equalsIgnoreCase(cat)) {
                foodList.addAll(dishCategoryInfo.getAllDishInfos());
                break;
            }
        }
        reository.pendingList.indexOf(catecode);
        foods = foodList;
	    refreshFoodList();
	    
	}
	
    /**
     * The desk name is read outside the try. Only the badge count has its exceptions swallowed,
     * and such an exception leaves the badge as it was.
     */
    public final void refreshDeskInfo() {
        String deskName = DataStore.getInstance().getCurrentDesk().getName();
        if (deskName == null || deskName.isEmpty())
            deskTextView.setText("");
        else
            deskTextView.setText("桌台:" + deskName);
            
        try {
        	DeskDetailInfo ddi = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
            // Example: three dishes in state 101, one of them a package, give a count of 2, and
            // the badge shows "2".
            int count = 0;
            if (ddi != null) {
                List deskDish = ddi.getmDeskDishInfos();
                DeskDishInfo dish = null;
                for (Iterator it = deskDish.iterator(); it.hasNext();) {
                    dish = (DeskDishInfo)it.next();
                    // 101: 已点未提交
                    if (dish.getmState() == 101 &&
                    	!dish.ismIsPackage()) 
                        count++;
                }
            }
            
            if (count > 0) {
                countTextView.setBackgroundResource(R.drawable.main_count);
                // Because count is an int, the pattern prints no fraction: 12 becomes "12".
                DecimalFormat newFormat = new DecimalFormat("####.####");
                countTextView.setText(newFormat.format(count));
            } else {
                // Alpha 0 makes the background fully transparent, so with an empty text the badge
                // disappears.
                countTextView.setBackgroundColor(Color.argb(0, 0, 255, 0));
                countTextView.setText("");
            }
            
        } catch (Exception e) {
        }
    }

    
    /**
     * Flies image from window position xy to the count badge. It adds a full-screen transparent
     * LinearLayout to the decor view and places image in it with margins xy, then runs a
     * horizontal and a vertical move together. image must have no parent yet, because
     * ViewGroup.addView throws for a view that already has one.
     */
    public final void animateToCount(ImageView image,int[] xy){
    	ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
    	LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams n = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        linearLayout.setLayoutParams(n);
        linearLayout.setId(Integer.MAX_VALUE);
        linearLayout.setBackgroundResource(android.R.color.transparent);
        viewGroup.addView(linearLayout);
        linearLayout.addView(image);
    	
    	
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin=xy[0];
		params.topMargin=xy[1];
		image.setLayoutParams(params); // w, h
		
		int[] loc = new int[2] ;
		countTextView.getLocationInWindow(loc);
		// Example: image at (100, 600) and badge at (40, 20) give radiusX -60 and radiusY -580, so
		// the move goes left and up.
		int radiusX=loc[0]-xy[0];
		int radiusY=loc[1]-xy[1];
		//horizontal move
		Animation translateAnim=new TranslateAnimation(0, radiusX, 0, 0);
		translateAnim.setInterpolator(new LinearInterpolator());
		translateAnim.setRepeatCount(0); // never
		translateAnim.setFillAfter(true);
		//vertical
		Animation translateAnim2=new TranslateAnimation(0, 0 , 0, radiusY);
		translateAnim2.setInterpolator(new AccelerateInterpolator());
		translateAnim2.setRepeatCount(0); // never
		translateAnim.setFillAfter(true);

		// The false argument lets each child keep its own interpolator instead of sharing the
		// set's.
		AnimationSet animationSet=new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(translateAnim2);
		animationSet.addAnimation(translateAnim);
		// A duration set on the set applies to both children, so they start and end together over
		// 800 ms.
		animationSet.setDuration(800);
		image.startAnimation(animationSet);
		// The listener gets this activity and the image; it is attached before the first animation
		// frame runs.
		animationSet.setAnimationListener(new ViewFadeListener(this,image));
    }

    /**
     * 处理扫码返回的菜品编码及数量
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 0 is handled. Its "mcode" extra is a list of dish codes, each
        // optionally followed by a quantity after an ASCII comma or a full-width comma.
        switch(requestCode) {
        case 0:
        	// Any exception, for example a null intent or list or a bad quantity, stops the
        	// remaining codes silently; dishes already added stay on the desk.
        	try {
        		ArrayList<String> codes = intent.getStringArrayListExtra("mcode");
        		DeskDetailInfo deskDetailInfo = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
        		DeskDishInfo dishInfo;
        		for (String code : codes) {
        		    String[] dishCodePair = code.split(",");
        			 if(dishCodePair.length ==1){
        				 // "A1,2" already gives two parts. "A1，2" gives one part on the ASCII
        				 // split, so it is split again on U+FF0C.
        				 dishCodePair = code.split("\uff0c");
        			 }
        			 
        			 FoodInfo food = null;
                     // An exact id lookup comes first; if it fails, the first result of
                     // searchFoods for the same code is used.
                     if (dishCodePair.length == 1) {
                     	food = ((DishRepository)DataStore.getInstance().getDishRepository()).getFoodById(code);
                     } else {
                     	food = ((DishRepository)DataStore.getInstance().getDishRepository()).getFoodById(dishCodePair[0]);
                     }
                     if (food == null) {
                         List ret = null;
                         if (dishCodePair.length == 1) {
                             ret = ((DishRepository)DataStore.getInstance().
                                        getDishRepository()).searchFoods(code);
                         }
                         else {
                             ret = ((DishRepository)DataStore.getInstance().getDishRepository()).searchFoods(dishCodePair[0]);
                         }

                         if (ret != null && ret.size() > 0) {
                             food = (FoodInfo)ret.get(0);
                         }
                     }
                     if (food != null) {
                     	 // A package is added at once, followed by one entry per set meal. Each of
                     	 // those entries is a copy of the first dish in that meal's selection
                     	 // list, flagged as a package dish.
                     	 if (food.isPackage()) {
                     	 	dishInfo = new DeskDishInfo(food);
                     	 	deskDetailInfo.getmDeskDishInfos().add(dishInfo);//套餐没有进行判断重复
                     	
                    	 	ArrayList setMealList = new ArrayList();
                    	 	String parentDeskDishId = dishInfo.getmDishInfoId();
                    	 	setMealList = ((DishRepository)DataStore.getInstance().getDishRepository()).getSetMealsById(parentDeskDishId); //SetMealInfo
                    	 
                    	 	
                    	 	for( int i=0;i < setMealList.size();i++){
                    	 		DeskDishInfo deskDishInfo = new DeskDishInfo((DeskDishInfo)((SetMealInfo)setMealList.get(i)).getmSelectDishList().get(0));	
								deskDishInfo.setmIsPackageDish(true);
								deskDetailInfo.getmDeskDishInfos().add(deskDishInfo);
                    	 	}
                    	    }
                    	    else {
                        	    dishInfo = new DeskDishInfo(food);
                    	    }
                    	    // "2" parses to 2.0. For a package this changes the entry already in
                    	    // the list. A non-numeric value throws and ends the loop.
                    	    if (dishCodePair.length > 1) {
                            dishInfo.setmCount(Float.parseFloat(dishCodePair[1]));
                        }
                        // Non-package dishes are added only after their quantity is set, so a
                        // failed parse adds nothing for that code.
                        if (!food.isPackage()) deskDetailInfo.getmDeskDishInfos().add(dishInfo);
                        // Both views are redrawn after each added dish, not once at the end.
                        refreshFoodList();
                        refreshDeskInfo();
        			    
                     }
        	    }
        	    
        	} catch(Exception ex) {
        		
        	}
        	break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Whenever DataStore reports offline, the activity closes as soon as it returns to the
        // foreground.
        if(!DataStore.getInstance().online){
        	this.finish();
        }
    }

    
    @Override
    public final void onBackPressed() {  
         // The back key does what tapping the left button does (MainClickListener code 6); it does
         // not perform the default finish.
         leftButton.performClick();
    }
    
    
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
        PriceFormatter.setupActivity(this);
		super.onCreate(savedInstanceState);

		
    	DishesApp.sharedList.add(this);
        
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    	MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.clear);
    	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	mediaPlayer.release();
        
        
        setContentView(R.layout.main);
        
        countTextView = (TextView) this.findViewById(R.id.main_countTv);
        leftButton = (Button)this.findViewById(R.id.btn_left);
        rightButton = (Button)this.findViewById(R.id.btn_right);
        foodListView = (ListView)this.findViewById(R.id.listview_layout);
        foodGridView = (GridView)this.findViewById(R.id.mainGV);
        deskTextView = (TextView) this.findViewById(R.id.main_zhuotaiTv);
        searchText = (EditText) this.findViewById(R.id.search_text);
        categoryListView = (ExpandableListView) this.findViewById(R.id.category_expandableListview);
        
        deskTextView.setOnClickListener(new ViewClickListener(1, this));
        countTextView.setOnClickListener(new MainClickListener(this, 3));
        
    	searchText.addTextChangedListener(new z2(this, 2));
    	
		searchText.setOnKeyListener(new h0_2(1, this));
        
        TextView mainHelpTextView = (TextView)findViewById(R.id.main_helpTv);
        mainHelpTextView.setOnClickListener(new MainClickListener(this, 4));

        dishDataSource = DataStore.getInstance().getDishRepository();
        categories = ((DishRepository)dishDataSource).getNonEmptyCategories();
        int pages = 0;
        DishCategoryInfo dci = null;
        pageCount = 0;
        // Each category with pages starts at the largest page count seen so far, not at a running
        // sum. Pages 3, 0 and 5 give start pages 0, -1 and 3, and pageCount ends at 5. The
        // refreshFoodList call from loadCategory below replaces that value.
        for (Iterator i = ((DishRepository)dishDataSource).categories.iterator(); i.hasNext();) {
            dci = (DishCategoryInfo)i.next();
            pages = dci.getPages();
            String ccode = dci.getDishCategoryName();
            int dishNumber = dci.getDishNumber();
            if (pages == 0) {
                dci.setStartPage(-1);
            } else {
                dci.setStartPage(pageCount);
            }
            if (pages > pageCount) {
            	String catecode = dci.getDishCategoryCode();
            	pageCount = pages;
            }
        }
        
        leftButton.setOnClickListener(new MainClickListener(this, 6));
        rightButton.setOnClickListener(new MainClickListener(this, 0));

        // The adapter's activity field is set after setAdapter, so the adapter must not need it at
        // construction.
        categoryAdapter = new DishExpandableAdapter(this);
        categoryListView.setAdapter(categoryAdapter);
        categoryAdapter.activity = this;
        // In this edition the bottom button line is shown with its return and checkout handlers,
        // and the right button and desk label get fixed texts. Otherwise the line is hidden.
        if(AppConfig.edition.equals("I-CAN")){

            rightButton.setText("购物车");
            deskTextView.setText("选择消费内容");
        		
            View rl = findViewById(R.id.dishes_btn_line);
            rl.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_return).setOnClickListener(new MainClickListener(this, 1));
            findViewById(R.id.layout_checkout).setOnClickListener(new MainClickListener(this, 2));
	        
		} else {
        	View rl = findViewById(R.id.dishes_btn_line);
            rl.setVisibility(View.GONE);
		}
		
        Intent intent = getIntent();
        String data = intent.getStringExtra("type");
        String cateId = null;  
       
        // An intent with type "cate" names a category by number. parseInt turns "07" into "7"; a
        // non-numeric id loads nothing here.
        if(data != null && data.equals("cate")) {
            String dishId = intent.getStringExtra("id");
            try {
                   cateId = Integer.parseInt(dishId) + "";
                   loadCategory(cateId);
            } catch(NumberFormatException e) {
            	
            }   
        } else if(categories.size() > 0) {
            cateId = ((DishCategoryInfo)categories.get(0)).getDishCategoryCode();
            loadCategory(cateId);
        }

    	categoryAdapter.groups.clear();
    	
    	categoryAdapter.notifyDataSetChanged();
    	
        ArrayList group = categoryAdapter.groups;

        // A category whose code equals its parent code becomes a group. Every other category whose
        // parent code is that group's code becomes a child. Example: A(parent A), B(parent A) and
        // C(parent C) give group A with child B, and group C with no children.
        for(Iterator i=categories.iterator();i.hasNext();){
        	DishCategoryInfo gci=(DishCategoryInfo)i.next();
        	ExpandableGroup g = null ;
    		if(gci.getParentCode().equals(null) || gci.getDishCategoryCode().equals(gci.getParentCode())){
    			g = new ExpandableGroup();
    			g.title = gci.getDishCategoryName();
        		g.summary = gci.getDishCategoryCode();
        		g.code = gci.getParentCode();
        		//now find children
        		for(Iterator j=categories.iterator();j.hasNext();){
        			
        			// The inner loop reuses gci, but the outer loop takes its next item from its
        			// own iterator, so the outer walk is not disturbed.
        			gci=(DishCategoryInfo)j.next();
        			String pcode= gci.getParentCode();
        			if(pcode.equals(null)) continue;
        			if(pcode.equals(gci.getDishCategoryCode())) continue;
        			if(pcode.equals(g.summary)){
        				g.children.add(gci.getDishCategoryName());
        				g.childValues.add(gci.getDishCategoryCode());
        			}
        		}
        		group.add(g);
        	}
        }

        categoryAdapter.groups = group;
        categoryListView.setGroupIndicator(null);
        categoryListView.setDivider(null);
        categoryListView.setOnGroupClickListener(new GroupClickListener(this));
        categoryListView.setOnChildClickListener(
        		new NoOpChildClickListener());
        // When the first group has children, its first child is loaded, replacing whatever
        // category the intent or the first category loaded above.
        if(categoryAdapter.groups.size()>0 
        		&& ((ExpandableGroup)categoryAdapter.groups.get(0)).childValues.size()>0){
        	loadCategory((String)((ExpandableGroup)categoryAdapter.groups.get(0)).childValues.get(0));
        }

        Button scanBtn = (Button)findViewById(R.id.main_saomiao);
        scanBtn.setOnClickListener(new MainClickListener(this, 5));
        refreshDeskInfo();        

        // A cache colour hint of 0 (transparent) stops the list painting an opaque background
        // while it scrolls.
        foodListView.setCacheColorHint(0);

        // read caipu.dat 
        final DocumentBuilderFactory factory2 = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Element rootElement = null;
        
        try {
            builder = factory2.newDocumentBuilder();
            // external entities are not resolved
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException,
                        IOException {
                    return new InputSource(new StringReader(""));
                }
            });
            
            // The file name is appended directly, so dataDir needs its trailing separator.
            Document doc = builder.parse(new File(AppConfig.dataDir + "caipu.dat"));
            rootElement = doc.getDocumentElement();
        } catch (Exception ex) {
        	android.util.Log.e("client",ex.toString());
            // If parsing fails, onCreate ends here: the views are already set up, and the
            // AppConfig fields below keep their earlier values.
            return; 
       }
       
        String tempString ="";
        // A missing tag sets the field to "" rather than leaving it unchanged.
        try{
		       tempString = getXmlText(rootElement,"PayChannel");     
		       AppConfig.payChannel = tempString;
		       
		       tempString = getXmlText(rootElement,"iBoxApiKey");
		       AppConfig.merchantNo = tempString;
		       
		       tempString = getXmlText(rootElement,"iBoxAppCode");  
		       AppConfig.pendingOrderNo  = tempString;
		       
		       tempString = getXmlText(rootElement,"iBoxMD5key");
		       AppConfig.paySecretKey = tempString;
        }catch(Exception e){
        }
        
	    try{
	             tempString = getXmlText(rootElement,"LCSTOREID");
	             AppConfig.lcStoreId = tempString;
	             
	             tempString = getXmlText(rootElement,"LCAPPID");
	             AppConfig.lcAppId =  tempString;
	             
	             tempString = getXmlText(rootElement,"LCAPPKEY");
	             AppConfig.lcAppKey =  tempString;
	     }catch(Exception e){
	            	 
	     }

        try{
	             getXmlText(rootElement,"UpayAccount");
	             getXmlText(rootElement,"UpayPasswd");
        }catch(Exception e){
        	
        }

    }

    
    @Override
    public final void onStart(){
    	super.onStart();
    	// With the isExiting flag set, each returning instance closes itself on start.
    	if(AppConfig.isExiting){
    		this.finish();
    	}
    }

    @Override
    public final void onRestart(){
    	super.onRestart();
    	// Coming back to this screen redraws the dishes and the badge, picking up changes made
    	// elsewhere, for example a different display preference or desk dishes.
    	refreshFoodList();
    	refreshDeskInfo();
    }

    /**
     * Only id 1 builds a dialog, the quit confirmation; any other id returns null.
     */
    @Override
	public final Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	switch(id)
    	{
    	case 1:
    		dialog = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.alert_dialog_quit_title)
            .setMessage(R.string.alert_dialog_quit_msg)
            .setPositiveButton(R.string.alert_dialog_yes, new MultiActionClickListener(18, MainActivity.this))
            .setNegativeButton(R.string.alert_dialog_no, new DialogDismissListener(1))
            .create();
    		break;
    	}
		return dialog;
	}

    @Override
    public final void onDestroy() {
        DishesApp.sharedList.remove(this);
        super.onDestroy();
    }
}
