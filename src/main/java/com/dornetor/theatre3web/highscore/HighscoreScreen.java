/*
 * Shows a paged high-score screen that has one or more date lists side by side, filled from a
 * multi-reader that holds readers registered by tag. The constructor reads layout values from
 * menuSetup and fills every list slot with blank items. doBeforeShow attaches the listeners and
 * loads the lists, and doAfterHide detaches them. informResult opens name entry when a score
 * qualifies, and repaint checks that entry on every frame; once it is done, repaint saves the
 * score and reloads the lists. Registered draw handlers supply item rectangles and drawing, while
 * mouse handlers receive clicks and hover changes and share the mouseHighlightState bit grid.
 */
package com.dornetor.theatre3web.highscore;

import com.dornetor.theatre3web.bitmap.BitmapFont;
import com.dornetor.theatre3web.highscore.itemhandlers.HighscoreListItemDrawHandler;
import com.dornetor.theatre3web.highscore.itemhandlers.HighscoreListItemMouseHandler;
import com.dornetor.theatre3web.highscore.order.HiscoreOrder;
import com.dornetor.theatre3web.highscore.order.HiscoreOrderDesc;
import com.dornetor.theatre3web.highscore.readers.HighscoreMultiReader;
import com.dornetor.theatre3web.highscore.readers.HighscoreReader;
import com.dornetor.theatre3web.highscore.readers.HighscoreReaderInternet;
import com.dornetor.theatre3web.highscore.readers.HighscoreReaderLocal;
import com.dornetor.theatre3web.highscore.templates.HighscoreScreenTemplate;
import com.dornetor.theatre3web.highscore.templates.HighscoreScreenTemplateSimple;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.menu.BackgroundMenu;
import com.dornetor.theatre3web.menu.BackgroundMenuCallback;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.NumberFormat;
import java.util.Vector;

public class HighscoreScreen extends BackgroundMenu implements MouseListener, MouseMotionListener, KeyListener, BackgroundMenuCallback
{
	public static final int STATE_NORMAL=1;
	public static final int STATE_INPUT=2;
	public static final int STATE_READER=3;
	public static final int STATE_CUSTOM=4;
	/**
	 * Only STATE_NORMAL and STATE_INPUT are assigned in this class.
	 */
	public int currentState=STATE_NORMAL;

	public static String defaultName="Player";
	/**
	 * Read only in the constructor to set the fraction digits of formatting, so it must be set
	 * before a screen is built.
	 */
	public static int decimalPrecision=0;
	
	public static final int HL_MASK_HOVER=0x1;
	public static final int HL_MASK_SELECT=0x2;
	/**
	 * Clearing computes state & (HL_MASK_ALL-bit); for example, 0x3 with HOVER cleared becomes 0x3
	 * & 0xFFFE = 0x2.
	 */
	public static final int HL_MASK_ALL=0xFFFF;
	
	public HiscoreOrder order=new HiscoreOrderDesc();
	/**
	 * Configured in the constructor with exactly decimalPrecision fraction digits and no grouping,
	 * so with a precision of 2 the value 1234.5 prints as "1234.50".
	 */
	public NumberFormat formatting=null;

	private HighscoreMultiReader mainReader=null;
	private HighscoreReaderUpdater processUpdater=null;
	private Vector itemDrawHandlers=new Vector();
	private Vector itemMouseHandlers=new Vector();
	private HighscoreScreenTemplate background=null;
	private HighscoreNameInputter inputBox=null;
	private HighscoreCustomAnimator customAnimator=null;
	private BackgroundMenuCallback menuCallback=null;
	
	/**
	 * addReader reads localScoreFile, cookiePrefix, scoreHost and scoreScript at the moment of the
	 * call, so changes made after a reader is added do not reach it.
	 */
	public static String localScoreFile="hiscores.dat";
	public static String scoreHost="localhost";
	public static String scoreScript="/scoreserver.php";
	public static String cookiePrefix="hiscores";

	public BitmapFont font=null;
	public Vector2 input_topleft=new Vector2(0,0);
	
	/**
	 * The five layout values come from the scorelist.* keys of menuSetup in the constructor, each
	 * defaulting to zero.
	 */
	public Vector2 listCorner=null;
	public int listYSpacing=0;
	public int listTabSpacing=0;
	public int listDateModeSeparation=0;
	public int listMaxViewLength=0;

	int currentPage=0;
	String currentReader="";

	boolean loaded=false;

	/**
	 * A value of -1 in both hover fields means no item is hovered; mouseMoved always sets the two
	 * fields together.
	 */
	public int currentHoverItem=-1;
	public int currentHoverDatemode=-1;
	
	/**
	 * Indexed as [date list][rank] and holding HL_MASK_* bits.
	 */
	public int[][] mouseHighlightState;
	
	private int amount;
	private int datemodetype;
	private int pagecount;
	/**
	 * Both grids are [date list][rank]; loadScores fills loadedScores from the reader, and
	 * swapScoreLists publishes it into visibleScores, which is what isLastResult reads.
	 */
	public HighscoreItem[][] loadedScores;
	public HighscoreItem[][] visibleScores;

	/**
	 * These fields hold the pending result from informResult until repaint saves it.
	 */
	private String customDataToSave;
	private int[] pagesToSave;
	private float scoreToSave;
	
	/**
	 * Order matters: inputBox must exist before setInputBoxOffset and setInputBoxInset run, and
	 * formatting takes decimalPrecision at this point.
	 */
	public HighscoreScreen(String picPathPrefix, int numPages, int datemode, int maxItems, LoadFactory loader) throws Exception
	{
		super(picPathPrefix+"hiscores", "png", null, loader);
		
		// With this screen as its own callback, clickedButton forwards to menuCallback when one is
		// set and otherwise returns true.
		this.callback=this;
		menuCallback=null;
		amount=maxItems;
		datemodetype=datemode;
		pagecount=numPages;
		loaded=false;
		
		font=new BitmapFont(loader.loadBitmap(picPathPrefix+"hs_font.png"));	
		
		mouseHighlightState=new int[HighscoreDateMode.numLists(datemode)][maxItems];
		mainReader=new HighscoreMultiReader(this,amount,datemode);
		processUpdater=new HighscoreReaderUpdater(this);
		
		inputBox=new HighscoreNameInputter(this, picPathPrefix+"inputbox.png", loader);
		formatting=NumberFormat.getInstance();
		formatting.setMaximumFractionDigits(decimalPrecision);
		formatting.setMinimumFractionDigits(decimalPrecision);
		formatting.setGroupingUsed(false);
		
		// The inner arrays of size 1 are replaced right away, and each slot gets a blank ("",0)
		// item so that handlers never meet a null before the first load.
		visibleScores=new HighscoreItem[HighscoreDateMode.numLists(datemodetype)][1];
		for (int d=0; d<HighscoreDateMode.numLists(datemodetype); d++)
		{
			visibleScores[d]=new HighscoreItem[amount];
			for (int i=0; i<amount; i++)
			{
				visibleScores[d][i]=new HighscoreItem("",0);			
			}
		}

		loadedScores=new HighscoreItem[HighscoreDateMode.numLists(datemodetype)][1];
		for (int d=0; d<HighscoreDateMode.numLists(datemodetype); d++)
		{
			loadedScores[d]=new HighscoreItem[amount];
			for (int i=0; i<amount; i++)
			{
				loadedScores[d][i]=new HighscoreItem("",0);			
			}
		}

		setInputBoxOffset(menuSetup.getVector2("input.offset",new Vector2(0,0)));
		setInputBoxInset(menuSetup.getVector2("input.inset",new Vector2(0,0)));
		
		listCorner=menuSetup.getVector2("scorelist.topleft",new Vector2(0,0));
		listYSpacing=menuSetup.getInt("scorelist.yspacing",0);
		listTabSpacing=menuSetup.getInt("scorelist.tabspacing",0);
		listDateModeSeparation=menuSetup.getInt("scorelist.dmseparation",0);
		listMaxViewLength=menuSetup.getInt("scorelist.textmaxviewlength",0);

		setTemplate(new HighscoreScreenTemplateSimple(picPathPrefix+"hiscores.jpg", loader));
	}
	
	public void setOrder(HiscoreOrder order)
	{
		this.order=order;
	}
	
	public void setTemplate(HighscoreScreenTemplate template)
	{
		background=template;
	}
	
	public void setCustomAnimator(HighscoreCustomAnimator animator)
	{
		customAnimator=animator;
	}
	
	public void setMenuCallback(BackgroundMenuCallback menuCallback)
	{
		this.menuCallback=menuCallback;
	}
	
	/**
	 * Handlers are called in the order they were added, by draw, mouseClicked and mouseMoved.
	 */
	public void addItemDrawHandler(HighscoreListItemDrawHandler handler)
	{
		handler.setScreen(this);
		itemDrawHandlers.add(handler);
	}

	public void addItemMouseHandler(HighscoreListItemMouseHandler handler)
	{
		handler.setScreen(this);
		itemMouseHandlers.add(handler);
	}

	/**
	 * Only "local" and "internet" are accepted; any other tag throws IllegalArgumentException
	 * before mainReader is touched.
	 */
	public void addReader(String tag)
	{
		HighscoreReader reader=null;
		
		if (tag.equals("local"))
		{
			HighscoreReaderLocal.scoreFile=localScoreFile;
			HighscoreReaderLocal.cookiePrefix=cookiePrefix;
			reader= new HighscoreReaderLocal(this,amount,datemodetype);
		}
		else if (tag.equals("internet"))reader= new HighscoreReaderInternet(this,amount,scoreHost,scoreScript,datemodetype);
		if (reader==null) throw new IllegalArgumentException("No such reader: "+tag);

		mainReader.addReader(reader,tag);
	}
	
	/**
	 * Switches the source and clears the highlights without reloading; the lists refresh on the
	 * next setPage or show.
	 */
	public void setReader(String readerTag)
	{
		currentReader=readerTag;
		mainReader.setCurrentReader(currentReader);			

		resetMouseHighlights();
	}
	
	/**
	 * page must be below pagecount, or an exception is thrown; on success the highlights are
	 * cleared and every date list is reloaded for the new page.
	 */
	public void setPage(int page)
	{
		if (page>=pagecount) throw new IllegalArgumentException("No such page: "+page+" of "+pagecount);

		currentPage=page;
		resetMouseHighlights();
		loadScores();
	}
	
	public int getPage()
	{
		return currentPage;
	}

	public int getNumPages()
	{
		return pagecount;
	}

	/**
	 * Wraps around: with 3 pages, page 0 goes to 2.
	 */
	public void prevPage()
	{
		int newPage=currentPage-1;
		if (newPage<0) newPage=pagecount-1;
		setPage(newPage);
	}
	
	/**
	 * Wraps around: with 3 pages, page 2 goes to 0.
	 */
	public void nextPage()
	{
		int newPage=currentPage+1;
		if (newPage>=pagecount) newPage=0;
		setPage(newPage);
	}
	
	public int getNumScoreItems()
	{
		return amount;
	}
	
	public String getCustomDataForScore(int datepage, int item)
	{
		return mainReader.getCustomData(currentPage,datepage,item);
	}

	public String getCustomDataForList(int datepage)
	{
		return mainReader.getListCustomData(currentPage,datepage);
	}

	// Copies the loaded lists into the visible ones and starts fresh loaded lists
	private void swapScoreLists()
	{
		// Copies element references, so the visible lists share the item objects the reader
		// returned.
		for (int d=0; d<HighscoreDateMode.numLists(datemodetype); d++)
		{
			for (int i=0; i<amount; i++)
			{
				visibleScores[d][i]=loadedScores[d][i];
			}
		}

		loadedScores=new HighscoreItem[HighscoreDateMode.numLists(datemodetype)][1];
		for (int d=0; d<HighscoreDateMode.numLists(datemodetype); d++)
		{
			loadedScores[d]=new HighscoreItem[amount];
			for (int i=0; i<amount; i++)
			{
				loadedScores[d][i]=new HighscoreItem("",0);			
			}
		}
	}
	
	/**
	 * Fetches each date list of currentPage from the current reader, then publishes them all
	 * together through swapScoreLists.
	 */
	private void loadScores()
	{
		for (int d=0; d<HighscoreDateMode.numLists(datemodetype); d++)
		{
			loadedScores[d]=mainReader.getItems(currentPage,d);
		}
		swapScoreLists();
	}

	public void informResult(int[] pages, float score, String customData)
	{
		// Scores that do not fit on the list are dropped silently; a qualifying score is saved
		// only later, by repaint, after the name is entered.
		if (mainReader.fitsOnList(pages,score))
		{
			customDataToSave=customData;
			pagesToSave=pages;
			scoreToSave=score;
			inputBox.startInput();
			currentState=STATE_INPUT;
		}
	}

	public void setInputBoxOffset(Vector2 offset)
	{
		inputBox.boxOffset=offset;
	}
	
	public void setInputBoxInset(Vector2 inset)
	{
		inputBox.inputOffsetInsideBox=inset;
	}
	
	public void setInputBoxCounter(int value)
	{
		inputBox.inputAnimationCounter=value;
	}
	
	public Vector2 getInputBoxOffset()
	{
		return inputBox.boxOffset;
	}
	
	public Vector2 getInputBoxInset()
	{
		return inputBox.inputOffsetInsideBox;
	}
	
	public int getInputBoxCounter()
	{
		return inputBox.inputAnimationCounter;
	}
	
	public void setMouseHighlightState(int datemode, int item, boolean setting, int bit)
	{
		if (setting)
		{
			// Setting and clearing touch only the given bits, so hover and select state stay
			// independent.
			mouseHighlightState[datemode][item]|=bit;
		}
		else
		{
			mouseHighlightState[datemode][item]&=(HL_MASK_ALL-bit);
		}
	}
	
	public int getMouseHighlightState(int datemode, int item)
	{
		return mouseHighlightState[datemode][item];
	}
	
	/**
	 * HL_MASK_ALL-HL_MASK_ALL is 0, so every slot ends at zero.
	 */
	public void resetMouseHighlights()
	{
		for (int d=0; d<HighscoreDateMode.numLists(datemodetype); d++)
		{
			for (int i=0; i<amount; i++)
			{
				setMouseHighlightState(d,i,false,HL_MASK_ALL);
			}
		}
	}

	public void doBeforeShow()
	{
		super.doBeforeShow();
		inputBox.input.addListener(comp);
		inputBox.input.reset();
		comp.addMouseListener(this);
		comp.addMouseMotionListener(this);
		// Keeps the menu buttons disabled if a name entry is still pending from before the screen
		// was hidden.
		if (inputBox.inputting) disableButtons();
		loadScores();
		// draw renders the list items only after this flag is set.
		loaded=true;
	}

	public void doAfterHide()
	{
		// Listeners are removed in the reverse order of doBeforeShow, and the remembered last
		// result is cleared.
		comp.removeMouseMotionListener(this);
		comp.removeMouseListener(this);
		inputBox.input.removeListener(comp);
		super.doAfterHide();
		loaded=false;
		
		lastName="";
		lastScore=-1;
		lastPages=null;
	}
	
	public void run()
	{
		super.run();
	}

	/**
	 * The most recently saved result, written by repaint and read by isLastResult.
	 */
	private String lastName;
	private float lastScore;
	private int[] lastPages;
	/**
	 * Returns true for just the first of several equal name/score entries, and only when the
	 * current page was one the score was saved to; for example, with two "Ann"/500 rows after Ann
	 * saved 500 on this page, item 0 returns true and item 1 returns false.
	 */
	public boolean isLastResult(int datemode, int item)
	{
		HighscoreItem comparing=visibleScores[datemode][item];
		boolean wasOneOfPages=false;
		
		if (comparing.getName().equals(lastName) && comparing.getScore()==lastScore)
		{
			if (item>0)
			{
				HighscoreItem previous=visibleScores[datemode][item-1];
				if (previous.getName().equals(lastName) && previous.getScore()==lastScore)
				{
					return false;
				}
			}

			for (int i=0; i<lastPages.length; i++)
			{
				if (lastPages[i]==currentPage) wasOneOfPages=true;
			}
			
			if (wasOneOfPages) return true;
		}
		
		return false;
	}

	/**
	 * Polls name entry on every frame; when it is done, the trimmed name is saved, the cache is
	 * flushed so the reload sees the new entry, the lists are reloaded and the buttons are enabled
	 * again.
	 */
	public synchronized void repaint()
	{
		if (inputBox.inputting && inputBox.input.ready)
		{
			String name=inputBox.input.getText().trim();
			inputBox.endInput();
			mainReader.saveScore(pagesToSave,scoreToSave,name,customDataToSave);
			
			lastName=name;
			lastScore=scoreToSave;
			// Copies the pages so that later changes to the caller's array cannot alter which page
			// highlights the result.
			lastPages=new int[pagesToSave.length];
			for (int i=0; i<lastPages.length; i++) lastPages[i]=pagesToSave[i];
			
			mainReader.flushCache();
			loadScores();
			enableButtons();
		}
		
		background.drawBackground(doubleBuffer.getGraphics2D());
		if (customAnimator!=null) customAnimator.animate(this);
		super.repaint();
	}

	public void draw(Graphics g)
	{
		super.draw(g);

		if (loaded)
		{
			for (int d=0; d<HighscoreDateMode.numLists(datemodetype); d++)
			{
				for (int i=0; i<amount; i++)
				{
					for (int h=0; h<itemDrawHandlers.size(); h++)
					{
						((HighscoreListItemDrawHandler)itemDrawHandlers.get(h)).drawItem(d,i);
					}
				}
			}
		}
		
		// The input box is drawn last so that it sits on top of the list.
		if (inputBox.visible) inputBox.draw(g);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		// Clicks are ignored while the buttons are disabled, which includes the time of name
		// entry.
		if (buttonsDisabled) return;
		
		for (int d=0; d<HighscoreDateMode.numLists(datemodetype); d++)
		{
			for (int i=0; i<amount; i++)
			{
				boolean didHit=false;
				for (int h=0; h<itemDrawHandlers.size(); h++)
				{
					Rectangle r=((HighscoreListItemDrawHandler)itemDrawHandlers.get(h)).itemRect(d,i);
					// An item counts as hit when any draw handler's rectangle contains the point,
					// and every hit item passes the click to all mouse handlers.
					if (r.contains(e.getPoint())) didHit=true;
				}
				
				if (didHit)
				{
					for (int h=0; h<itemMouseHandlers.size(); h++)
					{
						((HighscoreListItemMouseHandler)itemMouseHandlers.get(h)).clickMouse(d,i);
					}
				}
			}
		}
	}

	/**
	 * When the pointer moves onto a different item, each mouse handler gets hover-off for the old
	 * item and then hover-on for the new one; with no mouse handlers the hover fields never
	 * change, and leaving every item sends hover-off and resets both fields to -1.
	 */
	public void mouseMoved(MouseEvent e)
	{
		int itemIntersect=-1;
		
		int lastIntersect=currentHoverItem;
		int lastDatemode=currentHoverDatemode;
		boolean hitAny=false;
		
		for (int d=0; d<HighscoreDateMode.numLists(datemodetype); d++)
		{
			for (int i=0; i<amount; i++)
			{
				boolean didHit=false;
				for (int h=0; h<itemDrawHandlers.size(); h++)
				{
					Rectangle r=((HighscoreListItemDrawHandler)itemDrawHandlers.get(h)).itemRect(d,i);
					if (r.contains(e.getPoint()))
					{
						didHit=true;
						hitAny=true;
					}
				}
				
				boolean needSetNew=false;
				for (int h=0; h<itemMouseHandlers.size(); h++)
				{
					if (didHit)
					{
						if (currentHoverItem!=i || currentHoverDatemode!=d)
						{
							if (currentHoverItem!=-1 && currentHoverDatemode!=-1)
							{
								((HighscoreListItemMouseHandler)itemMouseHandlers.get(h)).hoverMouse(currentHoverDatemode,currentHoverItem,false);
							}
							((HighscoreListItemMouseHandler)itemMouseHandlers.get(h)).hoverMouse(d,i,true);
							needSetNew=true;
						}
					}
				}
				// The hover fields are updated only after all handlers have run, so each handler
				// is told about the same previous item.
				if (needSetNew)
				{
					currentHoverItem=i;
					currentHoverDatemode=d;
				}			
			}
		}
		
		if (!hitAny)
		{
			if (currentHoverItem!=-1 && currentHoverDatemode!=-1)
			{
				for (int h=0; h<itemMouseHandlers.size(); h++)
				{
					((HighscoreListItemMouseHandler)itemMouseHandlers.get(h)).hoverMouse(currentHoverDatemode,currentHoverItem,false);
				}
			}
			currentHoverItem=-1;
			currentHoverDatemode=-1;
		}
	}
	
	public void mouseDragged(MouseEvent e)
	{
		// A drag is handled like a move, so hover keeps tracking while a button is held.
		mouseMoved(e);
	}

	public void mouseEntered(MouseEvent e)
	{
	}
	
	public void mouseExited(MouseEvent e)
	{
	}
	
	public void mousePressed(MouseEvent e)
	{
	}
	
	public void mouseReleased(MouseEvent e)
	{
	}
	
	public void keyTyped(KeyEvent e)
	{
		// Key events reach the base menu only when no name is being typed, so typing a name cannot
		// trigger menu keys.
		if (!inputBox.inputting) super.keyTyped(e);
	}

	public void keyReleased(KeyEvent e)
	{
		if (!inputBox.inputting) super.keyReleased(e);
	}

	public void keyPressed(KeyEvent e)
	{
		if (!inputBox.inputting) super.keyPressed(e);
	}

	public void startReaderUpdater(boolean loading)
	{
		// The loading argument is not read; the state switches to STATE_READER whatever its value.
		processUpdater.start();
		currentState=STATE_READER;
	}
	
	public void stopReaderUpdater()
	{
		processUpdater.stop();
		// Returns to STATE_INPUT rather than STATE_NORMAL if name entry is still in progress.
		if (inputBox.inputting) currentState=STATE_INPUT;
		else currentState=STATE_NORMAL;
	}
	
	public boolean clickedButton(int button)
	{
		// Without a menuCallback, every button click returns true.
		if (menuCallback!=null) return menuCallback.clickedButton(button);
		return true;
	}
}
