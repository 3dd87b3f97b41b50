/*
 * Stacks two progress rows, each with a 32x32 gem icon at x=0 and a 190x6 `LoadingBar` at x=40.
 * The upper row uses a "#000000" tint and shows `gemProgress`; the lower row uses "#0272FC" and
 * shows `keyProgress`. Both bars count 24 steps as full.
 */
package com.selsatia.unbalance.ui.levelinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.selsatia.unbalance.managers.Assets;

public class LevelInfoSection extends Group {

    LoadingBar loadingBarGem = new LoadingBar(24);
    Label progressLabel1, progressLabel2;
    GlyphLayout glyphLayout;
    Image gemImage, gemImage2;
    LoadingBar loadingBarGem2;

    public LevelInfoSection(int gemProgress, int keyProgress) {

        // The size must be set before `setPercent`, because that call reads the current width to
        // get its target; for example, 12 out of 24 gives 190*12/24 = 95 pixels.
        loadingBarGem.setSize(190, 6);
        loadingBarGem.setPercent(gemProgress);
        loadingBarGem.setPosition(40, 60);
        addActor(loadingBarGem);

        glyphLayout = new GlyphLayout();

        gemImage = new Image(Assets.gemSprite);
        gemImage.setSize(32, 32);
        // Icon spans y 47–79 and the bar spans 60–66, so both are centred on y=63; the lower row
        // centres on 16 the same way.
        gemImage.setPosition(0, 47);
        gemImage.setColor(Color.valueOf("#000000"));
        addActor(gemImage);

        loadingBarGem2 = new LoadingBar(24);
        loadingBarGem2.setSize(190, 6);
        loadingBarGem2.setPercent(keyProgress);
        loadingBarGem2.setPosition(40, 13);
        addActor(loadingBarGem2);

        gemImage2 = new Image(Assets.gemSprite);
        gemImage2.setSize(32, 32);
        gemImage2.setPosition(0, 0);
        gemImage2.setColor(Color.valueOf("#0272FC"));
        addActor(gemImage2);
    }
}
