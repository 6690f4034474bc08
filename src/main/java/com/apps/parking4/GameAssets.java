/*
 * Loads the game's textures, texture regions, OBJ meshes, sounds, font and background music, and
 * keeps them in public static fields. Loading is split into numbered steps: loadAssetStep runs one
 * small batch for the step it is given and returns the next step number, ending at 99. Steps
 * depend on earlier ones, because regions are cut from textures created in earlier steps and step
 * 0 sets the graphics useVbo flag before any texture or mesh is made. loadLogoAssets prepares the
 * logo texture and its regions on its own, outside the step chain. loadPendingTexture loads at
 * most one texture flagged needsLoad per call, and reloadAssets calls reload on every texture and
 * mesh created so far. The play helpers read the sound and music switches in
 * GameActivity.gameState.
 */
package com.apps.parking4;

import com.ansangha.framework.Music;
import com.ansangha.framework.Sound;
import com.ansangha.framework.gl.Font;
import com.ansangha.framework.gl.Mesh;
import com.ansangha.framework.gl.ObjLoader;
import com.ansangha.framework.gl.Texture;
import com.ansangha.framework.gl.TextureFont;
import com.ansangha.framework.gl.TextureRegion;
import com.ansangha.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

// Holds and loads the game's textures, regions, models, sounds and music
public class GameAssets {
	// Regions within textures
	public static TextureRegion bgMain;
	public static TextureRegion bgPanelRight;
	public static TextureRegion bgPanelLeft;
	public static TextureRegion titleRegion;
	public static TextureRegion pedalRegion;
	public static TextureRegion gearRegion;
	public static TextureRegion onTargetRegion;
	public static TextureRegion offTargetRegion;
	/**
	 * tinyDotA, tinyDotB and tinyDotC are each 2 by 2 regions. A and B are cut from uiTexture in
	 * step 5, while C comes from logoTexture in loadLogoAssets, so C can exist before the step
	 * chain has started.
	 */
	public static TextureRegion tinyDotA;
	public static TextureRegion tinyDotB;
	public static TextureRegion toggleOnRegion;
	public static TextureRegion toggleOffRegion;
	public static TextureRegion tinyDotC;
	public static TextureRegion logoPanelRegion;
	public static TextureRegion bannerRegion;

	/**
	 * The region arrays are final and have fixed lengths. Their slots stay null until the step
	 * that fills them runs: steps 4, 5 and 6 fill most of them, step 85 fills cellRegions and
	 * loadLogoAssets fills logoRegions. Writing past a length throws
	 * ArrayIndexOutOfBoundsException, so adding a region means growing the array here as well.
	 */
	public static final TextureRegion[] levelTileRegions = new TextureRegion[10];
	public static final TextureRegion[] menuRegions = new TextureRegion[50];
	public static final TextureRegion[] buttonRegions = new TextureRegion[17];
	public static final TextureRegion[] wheelRegions = new TextureRegion[6];
	public static final TextureRegion[] smallButtonRegions = new TextureRegion[3];
	public static final TextureRegion[] hudRegions = new TextureRegion[6];
	public static final TextureRegion[] carouselRegions = new TextureRegion[3];
	public static final TextureRegion[] numberRegions = new TextureRegion[10];
	public static final TextureRegion[] pageDotRegions = new TextureRegion[4];
	/**
	 * The loop in step 85 reads this length, so changing 237 changes how many cells are cut from
	 * worldTexture. Every cell it adds must still lie on that texture's grid.
	 */
	public static final TextureRegion[] cellRegions = new TextureRegion[237];
	public static final TextureRegion[] coinRegions = new TextureRegion[2];
	public static final TextureRegion[] starRegions = new TextureRegion[3];
	/**
	 * Slot 0 is set on its own and slots 1 to 24 come from the 24-pass loop in loadLogoAssets,
	 * which accounts for all 25 slots.
	 */
	public static final TextureRegion[] logoRegions = new TextureRegion[25];


	// Models
	public static final Mesh[] brakeModels = new Mesh[15];
	public static final Mesh[] reverseModels = new Mesh[15];
	public static final Mesh[] carModels = new Mesh[15];
	/**
	 * There are two textures per car model. Slots 2k and 2k+1 come from files named with car
	 * number k followed by 0 and by 1. For example, car 4 fills slot 8 from car040.jpg and slot 9
	 * from car041.jpg.
	 */
	public static final Texture[] carTextures = new Texture[30];

	/**
	 * objectModels slots 0 to 9 and objectTextures slots 0 to 9 follow the same object order,
	 * barrier through display. Texture slots 10 and 11 hold two more display images that have no
	 * matching mesh slot.
	 */
	public static final Mesh[] objectModels = new Mesh[10];
	public static final Texture[] objectTextures = new Texture[12];
	/**
	 * The files here carry an "_s" suffix and are listed in the same object order as objectModels,
	 * so slot n in both arrays names the same object.
	 */
	public static final Mesh[] sideObjectModels = new Mesh[10];
	/**
	 * Mesh and texture slots in the env arrays do not line up by index. The ground mesh is
	 * envModels[1] but its texture is envTextures[12]. The tire mesh is envModels[5], and tire
	 * textures sit at envTextures[5] and envTextures[13].
	 */
	public static final Mesh[] envModels = new Mesh[12];
	public static final Texture[] envTextures = new Texture[14];

	/**
	 * Enemy car meshes and textures match one to one by index: ecarNN.obj goes to slot NN of the
	 * model array and ecarNN.jpg to slot NN of the texture array.
	 */
	public static final Mesh[] enemyCarModels = new Mesh[7];
	public static final Texture[] enemyCarTextures = new Texture[7];

	// Textures
	public static Texture logoTexture = null;
	public static Texture worldTexture = null;
	public static Texture uiTexture = null;
	public static Texture backgroundTexture = null;
	public static Texture menuTexture = null;
	
	
	// Sounds
	public static Sound clickSound;
	public static Sound startSound;
	public static Sound crashSound;
	public static Sound hornSound;
	public static Sound clapSound;
	public static Sound beepSound;
	public static Sound cashSound;
	public static Sound coinSound;
	public static Sound loseSound;
	public static Sound engineSound;
	public static Sound randomSound;
	public static Sound doorSound;
	public static Sound gearSound;
	public static Sound upgradeSound;
	public static Sound count1Sound;
	public static Sound count4Sound;


	
	//Font
	public static Font uiFont;
	
    // Music
    public static Music bgMusic = null;

    
    /**
     * Load assets one by one
     * @param g - Game
     * @param step - step to go
     * @return index of next step (99 when everything is loaded)
     */
	public static int loadAssetStep(GLGame g, int step) {
		// Each branch returns step + 1, except step 98 and the final else, which return 99. A
		// caller moves through loading by passing each result back in. Branches do not check that
		// earlier steps ran, yet later steps need their results: steps 5 and 6 read uiTexture from
		// step 1, step 4 reads menuTexture from step 3, and step 85 reads worldTexture from step
		// 4.
		if (step == 0) {
			// Check OpenGL versions and VBO
			//
			String extensions = " " + g.getGLGraphics().getGL().glGetString(GL10.GL_EXTENSIONS) + " ";
			String version = g.getGLGraphics().getGL().glGetString(GL10.GL_VERSION);
			String renderer = g.getGLGraphics().getGL().glGetString(GL10.GL_RENDERER);

            // Some software renderers are so slow.. check for them!
            boolean softwareRenderer = (renderer.contains("PixelFlinger"));
            // Software rendering is detected by the renderer string containing "PixelFlinger". GL
            // ES 1.0 is detected by the version string containing " 1.0" with a leading space.
            boolean gles10 = (version.contains(" 1.0"));


            // VBOs are enabled only when the renderer is not the software one, and the version is
            // not 1.0 or the extension list names vertex_buffer_object. For example, a hardware
            // renderer reporting version "OpenGL ES-CM 1.1" gets true. The same renderer at 1.0
            // without that extension gets false, and PixelFlinger always gets false.
            g.getGLGraphics().useVbo = (!softwareRenderer) && (!gles10 || extensions.contains("vertex_buffer_object "));
            return 1;
		} else if (step == 1) {
			// Load UI texture(ui.png) and create font to draw strings
        	uiTexture = new Texture(g, "ui.png");
            // The font is built from uiTexture, so it shares that texture's load and reload
            // handling.
            uiFont = new TextureFont(uiTexture);
            return 2;
        } else if (step == 2) {
			// regions are from backgroundTexture(background.png)
        	backgroundTexture = new Texture(g, "background.png");
	        // All three regions refer to backgroundTexture, which is assigned on the line above in
	        // the same step, so these assignments must stay after it.
	        bgMain = new TextureRegion(backgroundTexture, 5.0f, 5.0f, 800.0f, 640.0f);
            bgPanelRight = new TextureRegion(backgroundTexture, 315.0f, 664.0f, 369.0f, 358.0f);
            bgPanelLeft = new TextureRegion(backgroundTexture, 3.0f, 675.0f, 309.0f, 347.0f);
	        return 3;
        } else if (step == 3) {
			// Load menuTexture(menu.png)
        	menuTexture = new Texture(g, "menu.png");
	        // This step only creates menuTexture. Its regions are cut in step 4, so step 3 has to
	        // run before step 4, or those regions would be built on a null texture.
	        return 4;
        } else if (step == 4) {
			// Load worldTexture; regions below are from menuTexture
        	worldTexture = new Texture(g, "world.png");

        	// The four page dots share one row and one 6 by 12 size, with x advancing by 15 per
        	// index: 199, 214, 229 and 244.
        	pageDotRegions[0] = new TextureRegion(menuTexture, 199.0f, 62.0f, 6.0f, 12.0f);
        	pageDotRegions[1] = new TextureRegion(menuTexture, 214.0f, 62.0f, 6.0f, 12.0f);
        	pageDotRegions[2] = new TextureRegion(menuTexture, 229.0f, 62.0f, 6.0f, 12.0f);
        	pageDotRegions[3] = new TextureRegion(menuTexture, 244.0f, 62.0f, 6.0f, 12.0f);

			smallButtonRegions[0] = new TextureRegion(menuTexture,   665.0f, 823.0f, 50.0f, 52.0f);
        	smallButtonRegions[1] = new TextureRegion(menuTexture,   717.0f, 823.0f, 50.0f, 52.0f);
        	smallButtonRegions[2] = new TextureRegion(menuTexture,   769.0f, 823.0f, 50.0f, 52.0f);

            // All 50 slots, 0 through 49, are assigned within this step, so after step 4 no
            // menuRegions entry is null. Slot numbers do not follow position on the texture.
            menuRegions[0] = new TextureRegion(menuTexture, 5.0f,    707.0f, 267.0f, 90.0f);
        	menuRegions[1] = new TextureRegion(menuTexture, 275.0f,  707.0f, 267.0f, 90.0f);
            menuRegions[2] = new TextureRegion(menuTexture, 310.0f,   1.0f, 199.0f, 46.0f);
        	menuRegions[3] = new TextureRegion(menuTexture, 514.0f,   1.0f, 199.0f, 46.0f);
			menuRegions[4] = new TextureRegion(menuTexture, 5.0f,		5.0f, 55.0f, 55.0f);
        	menuRegions[5] = new TextureRegion(menuTexture, 65.0f,		5.0f, 55.0f, 55.0f);
        	menuRegions[6] = new TextureRegion(menuTexture, 337.0f,  433.0f, 220.0f, 55.0f);
        	menuRegions[7] = new TextureRegion(menuTexture, 163.0f,	62.0f, 14.0f, 14.0f);
        	menuRegions[8] = new TextureRegion(menuTexture, 179.0f,	62.0f, 14.0f, 14.0f);
        	menuRegions[9] = new TextureRegion(menuTexture, 5.0f,		384.0f, 326.0f, 102.0f);
        	menuRegions[10] = new TextureRegion(menuTexture, 841.0f,  386.0f, 46.0f, 73.0f);
        	menuRegions[11] = new TextureRegion(menuTexture, 888.0f,  386.0f, 46.0f, 73.0f);
        	menuRegions[12] = new TextureRegion(menuTexture, 718.0f,    1.0f, 44.0f, 46.0f);
        	menuRegions[13] = new TextureRegion(menuTexture, 125.0f,	5.0f, 44.0f, 44.0f);
        	menuRegions[14] = new TextureRegion(menuTexture, 174.0f,	5.0f, 44.0f, 44.0f);
			// Slots 15 to 20 share one row and one 104 by 82 size, with x advancing by 106. Slot
			// 21 is 106 wide at x 637, and slot 34 continues the same row at x 744 with that
			// width.
			menuRegions[15] = new TextureRegion(menuTexture, 2.0f,	   89.0f, 104.0f, 82.0f);
			menuRegions[16] = new TextureRegion(menuTexture, 108.0f,  89.0f, 104.0f, 82.0f);
			menuRegions[17] = new TextureRegion(menuTexture, 214.0f,  89.0f, 104.0f, 82.0f);
			menuRegions[18] = new TextureRegion(menuTexture, 320.0f,  89.0f, 104.0f, 82.0f);
			menuRegions[19] = new TextureRegion(menuTexture, 426.0f,  89.0f, 104.0f, 82.0f);
			menuRegions[20] = new TextureRegion(menuTexture, 532.0f,  89.0f, 104.0f, 82.0f);
			menuRegions[21] = new TextureRegion(menuTexture, 637.0f,  89.0f, 106.0f, 82.0f);

        	menuRegions[22] = new TextureRegion(menuTexture, 831.0f,  930.0f, 94.0f, 94.0f);
        	menuRegions[23] = new TextureRegion(menuTexture, 928.0f,  930.0f, 94.0f, 94.0f);
        	menuRegions[24] = new TextureRegion(menuTexture, 767.0f,  1.0f, 70.0f, 70.0f);
        	menuRegions[25] = new TextureRegion(menuTexture, 842.0f,  1.0f, 70.0f, 70.0f);
        	menuRegions[26] = new TextureRegion(menuTexture, 807.0f,  173.0f, 193.0f, 201.0f);

        	menuRegions[27] = new TextureRegion(menuTexture, 3.0f,  	918.0f, 154.0f, 102.0f);
        	menuRegions[28] = new TextureRegion(menuTexture, 5.0f,  	800.0f, 163.0f, 14.0f);
        	menuRegions[29] = new TextureRegion(menuTexture, 831.0f,  860.0f, 142.0f, 52.0f);
        	menuRegions[30] = new TextureRegion(menuTexture, 540.0f,  892.0f, 284.0f, 130.0f);

			menuRegions[31] = new TextureRegion(menuTexture, 262.0f,  43.0f, 43.0f, 43.0f);
        	menuRegions[32] = new TextureRegion(menuTexture, 943.0f,  377.0f, 64.0f, 190.0f);
        	menuRegions[33] = new TextureRegion(menuTexture, 703.0f,  599.0f, 314.0f, 197.0f);
			menuRegions[34] = new TextureRegion(menuTexture, 744.0f,   89.0f, 106.0f, 82.0f);
			menuRegions[35] = new TextureRegion(menuTexture, 544.0f,  707.0f, 91.0f, 82.0f);
			menuRegions[36] = new TextureRegion(menuTexture, 544.0f,  791.0f, 91.0f, 82.0f);
			menuRegions[37] = new TextureRegion(menuTexture, 5.0f,  	822.0f, 163.0f, 14.0f);

			menuRegions[38] = new TextureRegion(menuTexture, 841.0f,  802.0f, 148.0f, 51.0f);
			menuRegions[39] = new TextureRegion(menuTexture, 577.0f,  388.0f, 259.0f, 62.0f);
			menuRegions[40] = new TextureRegion(menuTexture, 171.0f,  800.0f, 168.0f, 55.0f);

			menuRegions[41] = new TextureRegion(menuTexture, 0.0f,  	894.0f, 177.0f, 60.0f);
			menuRegions[42] = new TextureRegion(menuTexture, 178.0f,  	894.0f, 177.0f, 60.0f);
			menuRegions[43] = new TextureRegion(menuTexture, 356.0f,  	894.0f, 177.0f, 60.0f);
			menuRegions[44] = new TextureRegion(menuTexture, 925.0f,  	77.0f, 38.0f, 37.0f);
			menuRegions[45] = new TextureRegion(menuTexture, 925.0f,  	39.0f, 38.0f, 37.0f);
			menuRegions[46] = new TextureRegion(menuTexture, 925.0f,  	 1.0f, 38.0f, 37.0f);
			menuRegions[47] = new TextureRegion(menuTexture, 964.0f,     1.0f, 59.0f, 58.0f);
        	menuRegions[48] = new TextureRegion(menuTexture, 631.0f,   599.0f, 69.0f, 54.0f);
			menuRegions[49] = new TextureRegion(menuTexture, 342.0f,  802.0f, 148.0f, 51.0f);
        	
        	// bannerRegion is also cut from menuTexture, so it too depends on step 3 having run.
        	bannerRegion = new TextureRegion(menuTexture, 336.0f, 388.0f, 236.0f, 44.0f);

        	// Slots 0 to 3 and 4 to 7 form two rows of four equal 152 by 106 tiles, with x at 5,
        	// 162, 319 and 476 (157 apart). Slots 8 and 9 have their own sizes and positions.
        	levelTileRegions[0] = new TextureRegion(menuTexture, 5.0f,   599.0f, 152.0f, 106.0f);
        	levelTileRegions[1] = new TextureRegion(menuTexture, 162.0f, 599.0f, 152.0f, 106.0f);
        	levelTileRegions[2] = new TextureRegion(menuTexture, 319.0f, 599.0f, 152.0f, 106.0f);
        	levelTileRegions[3] = new TextureRegion(menuTexture, 476.0f, 599.0f, 152.0f, 106.0f);

        	levelTileRegions[4] = new TextureRegion(menuTexture, 5.0f,   278.0f, 152.0f, 106.0f);
        	levelTileRegions[5] = new TextureRegion(menuTexture, 162.0f, 278.0f, 152.0f, 106.0f);
        	levelTileRegions[6] = new TextureRegion(menuTexture, 319.0f, 278.0f, 152.0f, 106.0f);
        	levelTileRegions[7] = new TextureRegion(menuTexture, 476.0f, 278.0f, 152.0f, 106.0f);

        	levelTileRegions[8] = new TextureRegion(menuTexture, 635.0f, 173.0f, 169.0f, 211.0f);
        	levelTileRegions[9] = new TextureRegion(menuTexture, 2.0f,   62.0f, 157.0f, 24.0f);
			
        	// Six wheel frames of 100 by 100 lie in one row, with x advancing by 105 per index,
        	// from 5 up to 530.
        	wheelRegions[0] = new TextureRegion(menuTexture, 5.0f,   	  173.0f, 100.0f, 100.0f);
        	wheelRegions[1] = new TextureRegion(menuTexture, 110.0f, 	  173.0f, 100.0f, 100.0f);
        	wheelRegions[2] = new TextureRegion(menuTexture, 215.0f, 	  173.0f, 100.0f, 100.0f);
        	wheelRegions[3] = new TextureRegion(menuTexture, 320.0f, 	  173.0f, 100.0f, 100.0f);
        	wheelRegions[4] = new TextureRegion(menuTexture, 425.0f, 	  173.0f, 100.0f, 100.0f);
        	wheelRegions[5] = new TextureRegion(menuTexture, 530.0f, 	  173.0f, 100.0f, 100.0f);
            return 5;
        } else if (step == 5) {
	        // regions are from uiTexture
            
        	coinRegions[0] = new TextureRegion(uiTexture,   943.0f, 118.0f, 53.0f, 53.0f);
            coinRegions[1] = new TextureRegion(uiTexture,   888.0f, 118.0f, 53.0f, 53.0f);
        	starRegions[0] = new TextureRegion(uiTexture,   307.0f,   5.0f, 34.0f, 33.0f);
            starRegions[1] = new TextureRegion(uiTexture,   343.0f,   5.0f, 34.0f, 33.0f);
        	starRegions[2] = new TextureRegion(uiTexture,   379.0f,   5.0f, 34.0f, 33.0f);
        	
        	// tinyDotB is assigned before tinyDotA. Each is a separate field, so the order does
        	// not matter.
        	tinyDotB = new TextureRegion(uiTexture, 32.0f, 882.0f, 2.0f, 2.0f);
        	tinyDotA = new TextureRegion(uiTexture, 12.0f, 882.0f, 2.0f, 2.0f);

        	titleRegion = new TextureRegion(uiTexture, 83.0f, 62.0f, 214.0f, 202.0f);

            onTargetRegion = new TextureRegion(uiTexture, 959.0f, 291.0f, 44.0f, 44.0f);
        	offTargetRegion = new TextureRegion(uiTexture, 959.0f, 347.0f, 44.0f, 44.0f);

        	toggleOnRegion = new TextureRegion(uiTexture, 226.0f, 9.0f, 37.0f, 30.0f);
            toggleOffRegion = new TextureRegion(uiTexture, 268.0f, 9.0f, 37.0f, 30.0f);
        	
	        // hudRegions[2] to hudRegions[5] are 22 by 22 squares on one row, with x at 10, 42, 74
	        // and 105.
	        hudRegions[0] = new TextureRegion(uiTexture,  200.0f, 879.0f, 800.0f, 112.0f);
            hudRegions[1] = new TextureRegion(uiTexture,  498.0f,   1.0f, 96.0f, 96.0f);
        	hudRegions[2] = new TextureRegion(uiTexture,   10.0f, 900.0f, 22.0f, 22.0f);
            hudRegions[3] = new TextureRegion(uiTexture,   42.0f, 900.0f, 22.0f, 22.0f);
            hudRegions[4] = new TextureRegion(uiTexture,   74.0f, 900.0f, 22.0f, 22.0f);
            hudRegions[5] = new TextureRegion(uiTexture,   105.0f, 900.0f, 22.0f, 22.0f);
            pedalRegion = new TextureRegion(uiTexture, 868.0f, 177.0f, 67.0f, 122.0f);
            gearRegion = new TextureRegion(uiTexture,  940.0f, 177.0f, 64.0f, 85.0f);

            
            // Slots 2 to 9 are 22 by 22 regions in a two-row layout. Even slots sit at y 5 and odd
            // slots at y 32, and x advances by 27 per pair: 63, 90, 117, 144. Slots 0 and 1 have
            // different sizes from the rest.
            numberRegions[0] = new TextureRegion(uiTexture, 5.0f, 59.0f, 69.0f, 176.0f);
        	numberRegions[1] = new TextureRegion(uiTexture, 171.0f, 5.0f, 50.0f, 50.0f);
            numberRegions[2] = new TextureRegion(uiTexture, 63.0f, 5.0f, 22.0f, 22.0f);
            numberRegions[3] = new TextureRegion(uiTexture, 63.0f, 32.0f, 22.0f, 22.0f);
            numberRegions[4] = new TextureRegion(uiTexture, 90.0f, 5.0f, 22.0f, 22.0f);
            numberRegions[5] = new TextureRegion(uiTexture, 90.0f, 32.0f, 22.0f, 22.0f);
            numberRegions[6] = new TextureRegion(uiTexture, 117.0f, 5.0f, 22.0f, 22.0f);
            numberRegions[7] = new TextureRegion(uiTexture, 117.0f, 32.0f, 22.0f, 22.0f);
            numberRegions[8] = new TextureRegion(uiTexture, 144.0f, 5.0f, 22.0f, 22.0f);
            numberRegions[9] = new TextureRegion(uiTexture, 144.0f, 32.0f, 22.0f, 22.0f);

            carouselRegions[0] = new TextureRegion(uiTexture, 6.0f,   330.0f, 100.0f, 116.0f);
            carouselRegions[1] = new TextureRegion(uiTexture, 111.0f, 330.0f, 100.0f, 116.0f);
            carouselRegions[2] = new TextureRegion(uiTexture, 216.0f, 330.0f, 100.0f, 116.0f);
	        return 6;
        } else if (step == 6) {
        	// Load buttonRegions from uiTexture
        	buttonRegions[0] = new TextureRegion(uiTexture, 167.0f, 600.0f, 300.0f, 92.0f);
            buttonRegions[1] = new TextureRegion(uiTexture, 589.0f, 602.0f, 400.0f, 219.0f);
            buttonRegions[2] = new TextureRegion(uiTexture, 500.0f, 327.0f, 146.0f, 152.0f);
            buttonRegions[3] = new TextureRegion(uiTexture, 853.0f, 305.0f, 88.0f, 101.0f);
            buttonRegions[4] = new TextureRegion(uiTexture, 734.0f, 184.0f, 85.0f, 70.0f);
            buttonRegions[5] = new TextureRegion(uiTexture, 802.0f, 408.0f, 219.0f, 52.0f);
            buttonRegions[6] = new TextureRegion(uiTexture, 925.0f, 5.0f, 94.0f, 94.0f);
            buttonRegions[7] = new TextureRegion(uiTexture, 2.0f, 766.0f, 186.0f, 58.0f);
            buttonRegions[8] = new TextureRegion(uiTexture, 190.0f, 766.0f, 186.0f, 58.0f);
            buttonRegions[9] = new TextureRegion(uiTexture, 378.0f, 766.0f, 186.0f, 58.0f);
            buttonRegions[10] = new TextureRegion(uiTexture, 321.0f, 330.0f, 176.0f, 116.0f);
            buttonRegions[11] = new TextureRegion(uiTexture, 167.0f, 695.0f, 320.0f, 64.0f);
            buttonRegions[12] = new TextureRegion(uiTexture, 300.0f, 148.0f, 425.0f, 86.0f);
            buttonRegions[13] = new TextureRegion(uiTexture, 300.0f, 239.0f, 425.0f, 86.0f);
            // Slots 14 to 16 are 31 by 31 regions whose x falls by 32 as the index rises: 701,
            // 669, 637.
            buttonRegions[14] = new TextureRegion(uiTexture, 701.0f, 28.0f, 31.0f, 31.0f);
            buttonRegions[15] = new TextureRegion(uiTexture, 669.0f, 28.0f, 31.0f, 31.0f);
            buttonRegions[16] = new TextureRegion(uiTexture, 637.0f, 28.0f, 31.0f, 31.0f);
	        return 7;
        } else if (step == 7) {
	        // Load "_s" object models 0-4
	        sideObjectModels[0] = ObjLoader.load(g, "objects/barrier_s.obj");
	        sideObjectModels[1] = ObjLoader.load(g, "objects/grass_s.obj");
	        sideObjectModels[2] = ObjLoader.load(g, "objects/cone_s.obj");
	        sideObjectModels[3] = ObjLoader.load(g, "objects/sign_s.obj");
	        sideObjectModels[4] = ObjLoader.load(g, "objects/box_s.obj");
	        return 8;
        } else if (step == 8) {
	        // Load "_s" object models 5-9
	        sideObjectModels[5] = ObjLoader.load(g, "objects/grasscircle_s.obj");
	        sideObjectModels[6] = ObjLoader.load(g, "objects/fence_s.obj");
	        sideObjectModels[7] = ObjLoader.load(g, "objects/grasstriangle_s.obj");
	        sideObjectModels[8] = ObjLoader.load(g, "objects/grasssector_s.obj");
	        sideObjectModels[9] = ObjLoader.load(g, "objects/display_s.obj");
	        return 9;
        } else if (step == 9) {
	        // Load other models
	        envModels[0] = ObjLoader.load(g, "envi/building.obj");
	        envModels[1] = ObjLoader.load(g, "envi/ground.obj");
	        envModels[2] = ObjLoader.load(g, "envi/arrow.obj");
	        envModels[3] = ObjLoader.load(g, "envi/shadow.obj");
	        envModels[4] = ObjLoader.load(g, "envi/wall_s.obj");
	        envModels[5] = ObjLoader.load(g, "envi/tire.obj");
	        return 10;
        } else if (step == 10) {
	        // Load other models
	        envModels[6] = ObjLoader.load(g, "envi/wall.obj");
	        envModels[7] = ObjLoader.load(g, "envi/lotwhite.obj");
	        envModels[8] = ObjLoader.load(g, "envi/lotyellow.obj");
	        envModels[9] = ObjLoader.load(g, "envi/lotgreen.obj");
	        envModels[10] = ObjLoader.load(g, "envi/coin.obj");
	        envModels[11] = ObjLoader.load(g, "envi/random.obj");
	        return 11;
        } else if (step == 11) {
	        // Load other textures
	        envTextures[0] = new Texture(g, "envi/building.jpg");
	        envTextures[1] = new Texture(g, "envi/asphalt.jpg");	        
	        envTextures[2] = new Texture(g, "envi/arrow.jpg");
	        return 12;
        } else if (step == 12) {
	        // Load other textures
	        envTextures[3] = new Texture(g, "envi/shadow.png");
	        envTextures[4] = new Texture(g, "envi/shadow_obj.png");
	        envTextures[5] = new Texture(g, "envi/tire00.jpg");
	        return 13;
        } else if (step == 13) {
	        // Load other textures
	        envTextures[6] = new Texture(g, "envi/wall.jpg");
	        envTextures[7] = new Texture(g, "envi/lot.jpg");
	        envTextures[8] = new Texture(g, "envi/brakelight.png");
	        return 14;
        } else if (step == 14) {
	        // Load other textures
	        envTextures[9] = new Texture(g, "envi/reverselight.png");
	        envTextures[10] = new Texture(g, "envi/coin.jpg");
	        envTextures[11] = new Texture(g, "envi/random.png");
	        return 15;
        } else if (step == 15) {
	        // Load other textures
	        envTextures[12] = new Texture(g, "envi/ground.jpg");
	        envTextures[13] = new Texture(g, "envi/tire01.jpg");
	        return 16;
        } else if (step == 16) {
	        // Load object models
	        objectModels[0] = ObjLoader.load(g, "objects/barrier.obj");
	        objectModels[1] = ObjLoader.load(g, "objects/grass.obj");
	        return 17;
        } else if (step == 17) {
	        // Load object models
	        objectModels[2] = ObjLoader.load(g, "objects/cone.obj");
	        objectModels[3] = ObjLoader.load(g, "objects/sign.obj");
	        return 18;
        } else if (step == 18) {
	        // Load object models
	        objectModels[4] = ObjLoader.load(g, "objects/box.obj");
	        objectModels[5] = ObjLoader.load(g, "objects/grasscircle.obj");
	        return 19;
        } else if (step == 19) {
	        // Load object models
	        objectModels[6] = ObjLoader.load(g, "objects/fence.obj");
	        objectModels[7] = ObjLoader.load(g, "objects/grasstriangle.obj");
	        return 20;
        } else if (step == 20) {
	        // Load object models
	        objectModels[8] = ObjLoader.load(g, "objects/grasssector.obj");
	        objectModels[9] = ObjLoader.load(g, "objects/display.obj");
	        return 21;
        } else if (step == 21) {
	        // Load object textures
	        objectTextures[0] = new Texture(g, "objects/barrier.jpg");
	        objectTextures[1] = new Texture(g, "objects/grass.jpg");
	        return 22;
        } else if (step == 22) {
	        // Load object textures
	        objectTextures[2] = new Texture(g, "objects/cone.jpg");
	        objectTextures[3] = new Texture(g, "objects/sign.jpg");
	        return 23;
        } else if (step == 23) {
	        // Load object textures
	        objectTextures[4] = new Texture(g, "objects/box.jpg");
	        objectTextures[5] = new Texture(g, "objects/grasscircle.jpg");
	        return 24;
        } else if (step == 24) {
	        // Load object textures
	        objectTextures[6] = new Texture(g, "objects/fence.jpg");
	        objectTextures[7] = new Texture(g, "objects/grasstriangle.jpg");
	        return 25;
        } else if (step == 25) {
	        // Load object textures
	        objectTextures[8] = new Texture(g, "objects/grasssector.jpg");
	        objectTextures[9] = new Texture(g, "objects/display.jpg");
	        return 26;
        } else if (step == 26) {
	        // Load object textures
	        objectTextures[10] = new Texture(g, "objects/display01.jpg");
	        objectTextures[11] = new Texture(g, "objects/display02.jpg");
	        return 27;
        } else if (step == 27) {
	        // Load brake models
	        brakeModels[0] = ObjLoader.load(g, "brake/brake00.obj");
	        brakeModels[1] = ObjLoader.load(g, "brake/brake01.obj");
	        brakeModels[2] = ObjLoader.load(g, "brake/brake02.obj");
	        return 28;
        } else if (step == 28) {
	        // Load brake models
	        brakeModels[3] = ObjLoader.load(g, "brake/brake03.obj");
	        brakeModels[4] = ObjLoader.load(g, "brake/brake04.obj");
	        brakeModels[5] = ObjLoader.load(g, "brake/brake05.obj");
	        return 29;
        } else if (step == 29) {
	        // Load brake models
	        brakeModels[6] = ObjLoader.load(g, "brake/brake06.obj");
	        brakeModels[7] = ObjLoader.load(g, "brake/brake07.obj");
	        brakeModels[8] = ObjLoader.load(g, "brake/brake08.obj");
	        return 30;
        } else if (step == 30) {
	        // Load brake models
	        brakeModels[9] = ObjLoader.load(g, "brake/brake09.obj");
	        brakeModels[10] = ObjLoader.load(g, "brake/brake10.obj");
	        brakeModels[11] = ObjLoader.load(g, "brake/brake11.obj");
	        return 31;
        } else if (step == 31) {
	        // Load brake models
	        brakeModels[12] = ObjLoader.load(g, "brake/brake12.obj");
	        brakeModels[13] = ObjLoader.load(g, "brake/brake13.obj");
	        brakeModels[14] = ObjLoader.load(g, "brake/brake14.obj");
	        return 32;
        } else if (step == 32) {
	        // Load reverse models
	        reverseModels[0] = ObjLoader.load(g, "reverse/reverse00.obj");
	        reverseModels[1] = ObjLoader.load(g, "reverse/reverse01.obj");
	        reverseModels[2] = ObjLoader.load(g, "reverse/reverse02.obj");
	        return 33;
        } else if (step == 33) {
	        // Load reverse models
	        reverseModels[3] = ObjLoader.load(g, "reverse/reverse03.obj");
	        reverseModels[4] = ObjLoader.load(g, "reverse/reverse04.obj");
	        reverseModels[5] = ObjLoader.load(g, "reverse/reverse05.obj");
	        return 34;
        } else if (step == 34) {
	        // Load reverse models
	        reverseModels[6] = ObjLoader.load(g, "reverse/reverse06.obj");
	        reverseModels[7] = ObjLoader.load(g, "reverse/reverse07.obj");
	        reverseModels[8] = ObjLoader.load(g, "reverse/reverse08.obj");
	        return 35;
        } else if (step == 35) {
	        // Load reverse models
	        reverseModels[9] = ObjLoader.load(g, "reverse/reverse09.obj");
	        reverseModels[10] = ObjLoader.load(g, "reverse/reverse10.obj");
	        reverseModels[11] = ObjLoader.load(g, "reverse/reverse11.obj");
	        return 36;
        } else if (step == 36) {
	        // Load reverse models
	        reverseModels[12] = ObjLoader.load(g, "reverse/reverse12.obj");
	        reverseModels[13] = ObjLoader.load(g, "reverse/reverse13.obj");
	        reverseModels[14] = ObjLoader.load(g, "reverse/reverse14.obj");
	        return 37;
        } else if (step == 37) {
	        // Load car models
	        carModels[0] = ObjLoader.load(g, "cars/car00.obj");
	        return 38;
        } else if (step == 38) {
	        // Load car models
	        carModels[1] = ObjLoader.load(g, "cars/car01.obj");
	        return 39;
        } else if (step == 39) {
	        // Load car models
	        carModels[2] = ObjLoader.load(g, "cars/car02.obj");
	        return 40;
        } else if (step == 40) {
	        // Load car models
	        carModels[3] = ObjLoader.load(g, "cars/car03.obj");
	        return 41;
        } else if (step == 41) {
	        // Load car models
	        carModels[4] = ObjLoader.load(g, "cars/car04.obj");
	        return 42;
        } else if (step == 42) {
	        // Load car models
	        carModels[5] = ObjLoader.load(g, "cars/car05.obj");
	        return 43;
        } else if (step == 43) {
	        // Load car models
	        carModels[6] = ObjLoader.load(g, "cars/car06.obj");
	        return 44;
        } else if (step == 44) {
	        // Load car models
	        carModels[7] = ObjLoader.load(g, "cars/car07.obj");
	        return 45;
        } else if (step == 45) {
	        // Load car models
	        carModels[8] = ObjLoader.load(g, "cars/car08.obj");
	        return 46;
        } else if (step == 46) {
	        // Load car models
	        carModels[9] = ObjLoader.load(g, "cars/car09.obj");
	        return 47;
        } else if (step == 47) {
	        // Load car models
	        carModels[10] = ObjLoader.load(g, "cars/car10.obj");
	        return 48;
        } else if (step == 48) {
	        // Load car models
	        carModels[11] = ObjLoader.load(g, "cars/car11.obj");
	        return 49;
        } else if (step == 49) {
	        // Load car models
	        carModels[12] = ObjLoader.load(g, "cars/car12.obj");
	        return 50;
        } else if (step == 50) {
	        // Load car models
	        carModels[13] = ObjLoader.load(g, "cars/car13.obj");
	        return 51;
        } else if (step == 51) {
	        // Load car models
	        carModels[14] = ObjLoader.load(g, "cars/car14.obj");
	        return 52;
        } else if (step == 52) {
	        // Load car textures
	        carTextures[0] = new Texture(g, "cars/car000.jpg");
	        return 53;
        } else if (step == 53) {
	        // Load car textures
	        carTextures[1] = new Texture(g, "cars/car001.jpg");
	        return 54;
        } else if (step == 54) {
	        // Load car textures
	        carTextures[2] = new Texture(g, "cars/car010.jpg");
	        return 55;
        } else if (step == 55) {
	        // Load car textures
	        carTextures[3] = new Texture(g, "cars/car011.jpg");
	        return 56;
        } else if (step == 56) {
	        // Load car textures
	        carTextures[4] = new Texture(g, "cars/car020.jpg");
	        return 57;
        } else if (step == 57) {
	        // Load car textures
	        carTextures[5] = new Texture(g, "cars/car021.jpg");
	        return 58;
        } else if (step == 58) {
	        // Load car textures
	        carTextures[6] = new Texture(g, "cars/car030.jpg");
	        return 59;
        } else if (step == 59) {
	        // Load car textures
	        carTextures[7] = new Texture(g, "cars/car031.jpg");
	        return 60;
        } else if (step == 60) {
	        // Load car textures
	        carTextures[8] = new Texture(g, "cars/car040.jpg");
	        carTextures[9] = new Texture(g, "cars/car041.jpg");
	        return 61;
        } else if (step == 61) {
	        // Load car textures
	        carTextures[10] = new Texture(g, "cars/car050.jpg");
	        carTextures[11] = new Texture(g, "cars/car051.jpg");
	        return 62;
        } else if (step == 62) {
	        // Load car textures
	        carTextures[12] = new Texture(g, "cars/car060.jpg");
	        carTextures[13] = new Texture(g, "cars/car061.jpg");
	        return 63;
        } else if (step == 63) {
	        // Load car textures
	        carTextures[14] = new Texture(g, "cars/car070.jpg");
	        carTextures[15] = new Texture(g, "cars/car071.jpg");
	        return 64;
        } else if (step == 64) {
	        // Load car textures
	        carTextures[16] = new Texture(g, "cars/car080.jpg");
	        carTextures[17] = new Texture(g, "cars/car081.jpg");
	        return 65;
        } else if (step == 65) {
	        // Load car textures
	        carTextures[18] = new Texture(g, "cars/car090.jpg");
	        carTextures[19] = new Texture(g, "cars/car091.jpg");
	        return 66;
        } else if (step == 66) {
	        // Load car textures
	        carTextures[20] = new Texture(g, "cars/car100.jpg");
	        carTextures[21] = new Texture(g, "cars/car101.jpg");
	        return 67;
        } else if (step == 67) {
	        // Load car textures
	        carTextures[22] = new Texture(g, "cars/car110.jpg");
	        carTextures[23] = new Texture(g, "cars/car111.jpg");
	        return 68;
        } else if (step == 68) {
	        // Load car textures
	        carTextures[24] = new Texture(g, "cars/car120.jpg");
	        carTextures[25] = new Texture(g, "cars/car121.jpg");
	        return 69;
        } else if (step == 69) {
	        // Load car textures
	        carTextures[26] = new Texture(g, "cars/car130.jpg");
	        carTextures[27] = new Texture(g, "cars/car131.jpg");
	        return 70;
        } else if (step == 70) {
	        // Load car textures
	        carTextures[28] = new Texture(g, "cars/car140.jpg");
	        carTextures[29] = new Texture(g, "cars/car141.jpg");
	        return 71;
        } else if (step == 71) {
	        // Load enemy models
	        enemyCarModels[0] = ObjLoader.load(g, "ecars/ecar00.obj");
	        return 72;
        } else if (step == 72) {
	        // Load enemy models
	        enemyCarModels[1] = ObjLoader.load(g, "ecars/ecar01.obj");
	        return 73;
        } else if (step == 73) {
	        // Load enemy models
	        enemyCarModels[2] = ObjLoader.load(g, "ecars/ecar02.obj");
	        return 74;
        } else if (step == 74) {
	        // Load enemy models
	        enemyCarModels[3] = ObjLoader.load(g, "ecars/ecar03.obj");
	        return 75;
        } else if (step == 75) {
	        // Load enemy models
	        enemyCarModels[4] = ObjLoader.load(g, "ecars/ecar04.obj");
	        return 76;
        } else if (step == 76) {
	        // Load enemy models
	        enemyCarModels[5] = ObjLoader.load(g, "ecars/ecar05.obj");
	        return 77;
        } else if (step == 77) {
	        // Load enemy models
	        enemyCarModels[6] = ObjLoader.load(g, "ecars/ecar06.obj");
	        return 78;
        } else if (step == 78) {
	        // Load enemy car textures
	        enemyCarTextures[0] = new Texture(g, "ecars/ecar00.jpg");
	        return 79;
        } else if (step == 79) {
	        // Load enemy car textures
	        enemyCarTextures[1] = new Texture(g, "ecars/ecar01.jpg");
	        return 80;
        } else if (step == 80) {
	        // Load enemy car textures
	        enemyCarTextures[2] = new Texture(g, "ecars/ecar02.jpg");
	        return 81;
        } else if (step == 81) {
	        // Load enemy car textures
	        enemyCarTextures[3] = new Texture(g, "ecars/ecar03.jpg");
	        return 82;
        } else if (step == 82) {
	        // Load enemy car textures
	        enemyCarTextures[4] = new Texture(g, "ecars/ecar04.jpg");
	        return 83;
        } else if (step == 83) {
	        // Load enemy car textures
	        enemyCarTextures[5] = new Texture(g, "ecars/ecar05.jpg");
	        return 84;
        } else if (step == 84) {
	        // Load enemy car textures
	        enemyCarTextures[6] = new Texture(g, "ecars/ecar06.jpg");
	        return 85;
        } else if (step == 85) {
			// Init cellRegions from worldTexture (20 cells per row)
			final int SPRITE_WD = 50;
			final int SPRITE_HT = 38;
			final int CELL_WD = SPRITE_WD-2;
			final int CELL_HT = SPRITE_HT-2;
			// 237 cells fill rows 0 to 11. The last row holds only 17 cells (indexes 220 to 236).
			for (int i = 0; i < cellRegions.length; i++) {
				// Column is i % 20 and row is i / 20. For i = 45 that is column 5, row 2, giving
				// 5*50+2 = 252 and 2*38+2 = 78. For the last cell, i = 236, it is column 16, row
				// 11, giving 802 and 420.
				cellRegions[i] = new TextureRegion(worldTexture, (i%20)*SPRITE_WD+2, (i/20)*SPRITE_HT+2, CELL_WD, CELL_HT);
			}
            return 86;
        } else if (step == 86) {
	        // Load sounds
	        clickSound = g.getAudio().newSound("sounds/click.ogg");
	        return 87;
		} else if (step == 87) {
	        // Load sounds
			startSound = g.getAudio().newSound("sounds/start.ogg");
	        return 88;
		} else if (step == 88) {
	        // Load sounds			
	        engineSound = g.getAudio().newSound("sounds/engine.ogg");
	        crashSound = g.getAudio().newSound("sounds/crash.ogg");
	        return 89;
        } else if (step == 89) {
	        // Load sounds
	        beepSound = g.getAudio().newSound("sounds/beep.ogg");
	        coinSound = g.getAudio().newSound("sounds/coin.ogg");
	        return 90;
        } else if (step == 90) {
	        // Load sounds
	        clapSound = g.getAudio().newSound("sounds/clap.ogg");
	        hornSound = g.getAudio().newSound("sounds/horn.ogg");
	        return 91;
        } else if (step == 91) {
	        // Load sounds
	        cashSound = g.getAudio().newSound("sounds/cash.ogg");
	        return 92;
	    } else if (step == 92) {
	        // Load sounds
	        loseSound = g.getAudio().newSound("sounds/lose.ogg");
	        return 93;
        } else if (step == 93) {
	        // Load sounds
	        doorSound = g.getAudio().newSound("sounds/door.ogg");
	        return 94;
        } else if (step == 94) {
	        // Load sounds
	        gearSound = g.getAudio().newSound("sounds/gear.ogg");
	        return 95;
        } else if (step == 95) {
	        // Load sounds
	        upgradeSound = g.getAudio().newSound("sounds/upgrade.ogg");
	        return 96;
        } else if (step == 96) {
	        // Load sounds
	        randomSound = g.getAudio().newSound("sounds/random.ogg");
	        return 97;
        } else if (step == 97) {
	        // Load sounds
	        count1Sound = g.getAudio().newSound("sounds/count1.ogg");
	        count4Sound = g.getAudio().newSound("sounds/count4.ogg");
	        return 98;
		} else if (step == 98) {
			// Load music and play
            bgMusic = g.getAudio().newMusic("sounds/RockThatParty.ogg");

	        // If newMusic yields null, configuration and playback are skipped but the step still
	        // returns 99, so loading finishes without music. playMusic, pauseMusic and
	        // reloadAssets all accept a null music.
	        if (bgMusic != null) {
      			bgMusic.setLooping(true);
      			bgMusic.setVolume(0.4f);

	    		// Looping and volume are set regardless of the switch; only the start of playback
	    		// depends on musicOff.
	    		if (!GameActivity.gameState.musicOff) {//mute check
	    			bgMusic.play();
	    		}
       		}
	        // Step 98 is the last real step, and 99 is the value that marks loading as complete.
	        return 99;
        } else {
	        // Any other step number, including negatives and numbers above 98, loads nothing and
	        // reports loading as complete.
	        return 99;
        }
	}

    /**
     * Load the first texture that is still waiting to be loaded.
     */
	public static void loadPendingTexture() {
		// Each call loads at most one texture, the first flagged needsLoad in a fixed order: ui,
		// menu, background, world and logo, then the env, object and enemy car arrays. Textures
		// that are still null are skipped. When nothing is flagged, the call does nothing.
		if ((uiTexture != null) && uiTexture.needsLoad) {//ui.png
			uiTexture.load();
		} else if ((menuTexture != null) && menuTexture.needsLoad) {//menu.png
			menuTexture.load();
		} else if ((backgroundTexture != null) && backgroundTexture.needsLoad) {//background.png
			backgroundTexture.load();
		} else if ((worldTexture != null) && worldTexture.needsLoad) {//world.png
			worldTexture.load();
		} else if ((logoTexture != null) && logoTexture.needsLoad) {//logo.png
			logoTexture.load();
		} else {
		    // The return after each load keeps the method to one texture per call. Without it, a
		    // single call could load every flagged texture in the array. Car textures are not in
		    // this search.
		    for (Texture at : envTextures) {
		        if ((at != null) && at.needsLoad) {
		            at.load();
		            return;
		        }
		    }
		    for (Texture at : objectTextures) {
		        if ((at != null) && at.needsLoad) {
		            at.load();
		            return;
		        }
		    }
		    for (Texture et : enemyCarTextures) {
		        if ((et != null) && et.needsLoad) {
		            et.load();
		            return;
		        }
		    }
		}
	}

    /**
     * play music.
     */
    public static void playMusic(Music music) {
    	// Unlike step 98 and reloadAssets, this does not consult musicOff; it plays whenever the
    	// music object exists.
    	if (music != null) {
    		music.play();
        }
    }

    /**
     * play a sound.
     */
    public static void playSound(Sound sound) {

        // The soundOff switch is checked first, then null, and full volume 1.0 is passed.
        if (!GameActivity.gameState.soundOff) {// sound check
        	if (sound != null) {
        		sound.play(1.0f);
            }
        }
    }

    /**
     * play a sound with specified volume.
     */
    public static void playSound(Sound sound, float volume) {

        // Same checks as the other overload, but the given volume is passed through unchanged.
        if (!GameActivity.gameState.soundOff) {// sound check
        	if (sound != null) {
        		sound.play(volume);
            }
        }
    }

    /**
     * load-logoRegions
     * for loading screen
     * @param g - GLGame
     */
    public static void loadLogoAssets(GLGame g) {
    	// Clearing bgMusic here means a reloadAssets call made before step 98 recreates the music
    	// will not resume any earlier music object.
    	bgMusic = null;
    	
		// regions are from logoTexture (logo.png)
    	logoTexture = new Texture(g, "logo.png");
    	tinyDotC = new TextureRegion(logoTexture, 307.0f,  937.0f, 2.0f, 2.0f);
    	logoPanelRegion = new TextureRegion(logoTexture, 12.0f, 775.0f, 286.0f, 170.0f);
    	
		logoRegions[0] = new TextureRegion(logoTexture, 10.0f, 950.0f, 302.0f,  72.0f);
		// Twenty-four 72 by 72 icons are laid out 13 per row on a 78-unit pitch, starting 6 units
		// in. For i = 12 the region is at x 942, y 6. For i = 13 it wraps to x 6, y 84, and is
		// stored in logoRegions[14].
		for (int i = 0; i < 24; i++) {
			logoRegions[i+1] = new TextureRegion(logoTexture, (i%13)*78+6, (i/13)*78+6, 72.0f, 72.0f);
		}
    }

    /**
     * Reload all textures and models, and resume music unless it is turned off.
     */
	public static void reloadAssets() {
		// Every reload call is guarded by a null check, so this can run at any point of the step
		// chain and touches only the textures and meshes created so far.
		if (uiTexture != null) uiTexture.reload();
		if (worldTexture != null) worldTexture.reload();
		if (backgroundTexture != null) backgroundTexture.reload();
		if (menuTexture != null) menuTexture.reload();
		if (logoTexture != null) logoTexture.reload();

		// Unlike loadPendingTexture, this also walks carTextures, so car textures are reloaded
		// too.
		for (Texture at : envTextures) {
			if (at != null) at.reload();
		}
		for (Texture at : objectTextures) {
			if (at != null) at.reload();
		}
		for (Texture et : carTextures) {
			if (et != null) et.reload();
		}
		for (Texture et : enemyCarTextures) {
			if (et != null) et.reload();
		}

		// Reload models
	    for (Mesh b : brakeModels) {
	    	if (b != null) b.reload();
	    }
	    for (Mesh b : reverseModels) {
	    	if (b != null) b.reload();
	    }
	    for (Mesh b : carModels) {
	    	if (b != null) b.reload();
	    }
	    for (Mesh b : objectModels) {
	    	if (b != null) b.reload();
	    }
	    for (Mesh b : enemyCarModels) {
	    	if (b != null) b.reload();
	    }
	    for (Mesh b : envModels) {
	    	if (b != null) b.reload();
	    }
	    for (Mesh b : sideObjectModels) {
	    	if (b != null) b.reload();
	    }
        // Music is resumed only if it exists and musicOff is false; a null bgMusic, for example
        // after loadLogoAssets, leaves the music untouched.
        if (bgMusic != null) {
    		if (!GameActivity.gameState.musicOff) {
    			bgMusic.play();
    		}
        }
	}
	
    /**
     * pause the music.
     */
    public static void pauseMusic(Music music) {

    	// A null music is ignored, so this can be called before step 98 or when newMusic returned
    	// nothing.
    	if (music != null) {
    		music.pause();
        }
    }
}
