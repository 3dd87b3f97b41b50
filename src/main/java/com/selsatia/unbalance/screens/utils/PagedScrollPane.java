/*
 * Lays pages side by side in one Table inside a ScrollPane and snaps to a page once touch
 * scrolling ends. act watches the pan, drag and fling state. When all three stop, scrollToPage
 * finds a page using the last fling direction and centres it. The ScrollListener is called after
 * snaps, at the edges, and whenever the vertical scroll changes.
 */
package com.selsatia.unbalance.screens.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class PagedScrollPane extends ScrollPane {

    private Table content;
    private float pageSpacing = 80.0f;
    private boolean wasPanDragFling = false;
    private float lastX;
    float lastScrollY = 0f;
    private boolean direction = false;
    /**
     * A listener that does nothing, so calls made before a real listener is given never hit null.
     */
    private ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void scrolled() {
        }
    };
    private float padding;


    /**
     * Only this constructor sets padding and the listener; the others keep a listener that does
     * nothing.
     */
    public PagedScrollPane(float padding, ScrollListener scrollListener) {
        super(null);
        setup();

        this.padding = padding;
        this.scrollListener = scrollListener;
    }

    public PagedScrollPane(Actor widget, ScrollPaneStyle style) {
        super(null, style);
        setup();
    }

    public PagedScrollPane (Skin skin) {
        super(null, skin);
        setup();
    }

    public PagedScrollPane (Skin skin, String styleName) {
        super(null, skin, styleName);
        setup();
    }


    private void setup(){
        content = new Table();
        // 80 is the same value as the pageSpacing default. setPageSpacing changes both.
        content.defaults().space(80.0f);
        content.setClip(false);
        super.setWidget(content);
    }

    public void addPages (Actor... pages) {
        //add a bunch of pages
        for (Actor page : pages) {
            content.add(page).expandY().fillY();
        }
    }

    public void addPage(Actor page) {
        // The first page gets left padding and the fifth (four cells already present) gets right
        // padding, so the outer pages can be centred.
        if(content.getCells().size == 0){
            content.add(page).padLeft(padding).expandY().fillY().center();
        } else if (content.getCells().size == 4){
            content.add(page).padRight(padding).expandY().fillY();
        }else {
            content.add(page).expandY().fillY();
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (getVelocityX() != 0) {
            // Only a nonzero velocity changes the direction, so after a fling stops, the last
            // direction is kept for snapping.
            direction = getVelocityX() < 0;
        }
        // wasPanDragFling is set while the user interacts. The first frame with no interaction
        // clears it and snaps once.
        if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
            wasPanDragFling = false;
            scrollToPage();
        } else if (isPanning() || isDragging() || isFlinging()) {
            wasPanDragFling = true;
        }

        // Compares against the last seen vertical scroll so the listener is called once per
        // change, not every frame.
        if(lastScrollY != getScrollY()){
            lastScrollY = getScrollY();

            scrollListener.scrolled();

        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);

        //set all cells to the width of the scrollPane
        if (content != null) {
            for (Cell c : content.getCells()) {
                c.width(width);
            }
            content.invalidate();
        }
    }

    public void setPageSpacing(float pageSpacing) {
        this.pageSpacing = pageSpacing;
        if (content != null) {
            content.defaults().space(pageSpacing);
            for (Cell c : content.getCells()) {
                c.space(pageSpacing);
            }
            content.invalidate();
        }
    }

    private void scrollToPage() {
        final float width = getWidth();

        final float scrollX = getScrollX();
        final float maxX = getMaxX();

        // With the scroll at either end, the position is left as it is.
        if (scrollX >= maxX || scrollX <= 0) {
            // No snapping at the edges, but the listener still gets notified
            scrollListener.scrolled();
            Gdx.app.log("SCROLL", "scroll max");
            return;
        }

        // Takes the first page whose threshold passes scrollX. If none does, pageX and pageWidth
        // keep the last page's values. With direction false, pageSpacing 80, pageX 400 and width
        // 320, the threshold is 80+400+288=768.
        final Array<Actor> pages = content.getChildren();
        float pageX = 0;
        float pageWidth = 0;
        if(pages.size > 0) {
            for (Actor a : pages) {
                pageWidth = a.getWidth();
                pageX = a.getX();
                Gdx.app.log("DATA", "PageX:"+pageX+" pageWidth:"+pageWidth+" scrollX"+scrollX);

                if (direction) {
                    Gdx.app.log("sad", "dir:"+direction);
                    if (scrollX < (pageX-pageSpacing+ (pageWidth*0.1))) {
                        Gdx.app.log("SCROLL", "scroll break");
                        scrollListener.scrolled();
                        break;
                    }

                } else {
                    Gdx.app.log("sad", "dir:"+direction);
                    if (scrollX < pageSpacing + pageX + (pageWidth*0.9)) {
                        Gdx.app.log("SCROLL", "scroll break");
                        scrollListener.scrolled();
                        break;
                    }
                }
            }

            // Centres the chosen page in the viewport. With width 400, pageWidth 320 and pageX
            // 800, scrollX becomes 760.
            setScrollX(pageX - (width - pageWidth) / 2);
            scrollListener.scrolled();
        }
    }

    public interface ScrollListener{
        void scrolled();
    }
}
