import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameScreen extends SplashScreen implements Runnable {
    /**
     * Index 0 is the player. Slots 1 to 3 are stage sprites and may be null.
     */
    public static Entity[] sprites = new Entity[4];
    public static Entity boss;
    public static TileMap map = new TileMap();
    public static Random random = new Random();
    private boolean active = true;
    public static int state = 0;
    /**
     * Starts at 7, the stage that updateTutorial runs for.
     */
    public static int stage2 = 7;
    public static int cameraX;
    public static int cameraY;
    public static int counter;
    public static boolean anyKeyHeld;
    public static boolean paused;
    public static int timer;
    public static Vector messages;
    public static int helpPage;
    public static int helpScrollY;
    public static int savedState;
    /**
     * These two arrays are overwritten by isSecondaryColliding with the boss and player boxes.
     */
    public int[] actorHp = new int[4];
    public int[] actorAnim = new int[4];
    public static int offsetX;
    public static int floatIconX = 96;
    public static int floatIconY = 80;
    public static int countA;
    public static boolean[] unlocked = {true, false, false, false, false};
    public static Image background = null;
    public static Image imgMenu = null;
    public static Image dialogImage = null;
    public static Image imgDoor = null;
    public static Image choseFrame = null;
    public static Image buttonFocus = null;
    public static Image buttonImage = null;
    public int countB;
    public int cursorX = 160;
    private static int activeSpriteIndex;
    public static boolean canMove = true;
    public static int panPhase;
    private static int[] panPos = new int[4];
    private static int[] panStart = new int[4];
    private static int panStepX;
    private static int panStepY;
    
    /**
     * The first index of map.tiles is the column and the second is the row. Stage 1 lays tiles 2
     * to 7 as a block three columns wide and two rows tall at columns 8 to 10, rows 12 and 13. The
     * first index of Item.hitBoxes is stage2 - 1.
     */
    private static void initLevelBlocks() {
       TileMap.needsRedraw = true;
       switch (stage2) {
       case 1:
          Item.hitBoxes[0][0][0] = 0;
          Item.hitBoxes[0][0][1] = 87;
          Item.hitBoxes[0][0][2] = 37;
          Item.hitBoxes[0][0][3] = 19;
          Item.hitBoxes[0][0][4] = 134;
          Item.hitBoxes[0][0][5] = 205;
          map.tiles[8][12] = 2;
          map.tiles[9][12] = 3;
          map.tiles[10][12] = 4;
          map.tiles[8][13] = 5;
          map.tiles[9][13] = 6;
          map.tiles[10][13] = 7;
          break;
       case 2:
          // In stage 2 each block is placed only when its tileData entry equals 2.
          if (Item.tileData[stage2 - 1][8][3] == 2) {
             Item.hitBoxes[stage2 - 1][0][0] = 9;
             Item.hitBoxes[stage2 - 1][0][1] = 156;
             map.tiles[2][9] = 11;
             map.tiles[3][9] = 12;
             map.tiles[2][10] = 14;
             map.tiles[3][10] = 15;
             map.tiles[2][11] = 17;
             map.tiles[3][11] = 18;
          }
          if (Item.tileData[stage2 - 1][9][3] == 2) {
             Item.hitBoxes[stage2 - 1][1][0] = 52;
             Item.hitBoxes[stage2 - 1][1][1] = 141;
             map.tiles[3][15] = 12;
             map.tiles[4][15] = 13;
             map.tiles[3][16] = 15;
             map.tiles[4][16] = 16;
             map.tiles[3][17] = 18;
             map.tiles[4][17] = 19;
          }
          break;
       case 3:
          Item.hitBoxes[2][1][0] = 0;
          Item.hitBoxes[2][1][1] = 87;
          Item.hitBoxes[2][1][2] = 37;
          Item.hitBoxes[2][1][3] = 19;
          Item.hitBoxes[2][1][4] = 198;
          Item.hitBoxes[2][1][5] = 221;
          map.tiles[12][13] = 2;
          map.tiles[13][13] = 3;
          map.tiles[14][13] = 4;
          map.tiles[12][14] = 5;
          map.tiles[13][14] = 6;
          map.tiles[14][14] = 7;
          break;
       case 4:
          Item.hitBoxes[3][2][0] = 0;
          Item.hitBoxes[3][2][1] = 87;
          Item.hitBoxes[3][2][2] = 37;
          Item.hitBoxes[3][2][3] = 19;
          Item.hitBoxes[3][2][4] = 342;
          Item.hitBoxes[3][2][5] = 221;
          map.tiles[21][13] = 2;
          map.tiles[22][13] = 3;
          map.tiles[23][13] = 4;
          map.tiles[21][14] = 5;
          map.tiles[22][14] = 6;
          map.tiles[23][14] = 7;
          break;
       case 5:
          return;
       case 6:
          return;
       case 7:
          Item.hitBoxes[6][0][0] = 0;
          Item.hitBoxes[6][0][1] = 87;
          Item.hitBoxes[6][0][2] = 37;
          Item.hitBoxes[6][0][3] = 19;
          Item.hitBoxes[6][0][4] = 22;
          Item.hitBoxes[6][0][5] = 125;
          map.tiles[1][7] = 2;
          map.tiles[2][7] = 3;
          map.tiles[3][7] = 4;
          map.tiles[1][8] = 5;
          map.tiles[2][8] = 6;
          map.tiles[3][8] = 7;
       }

    }

    /**
     * This reverses initLevelBlocks for the same stage. The same map cells are set to tile 1 and
     * the same hitbox entries are rewritten. Stages 5, 6 and any unlisted stage change nothing,
     * but the redraw flag is still set.
     */
    public static void markLevelBlocked() {
       TileMap.needsRedraw = true;
       switch (stage2) {
       case 1:
          Item.hitBoxes[0][0][0] = 10;
          Item.hitBoxes[0][0][1] = 39;
          Item.hitBoxes[0][0][2] = 29;
          Item.hitBoxes[0][0][3] = 16;
          Item.hitBoxes[0][0][4] = 138;
          Item.hitBoxes[0][0][5] = 208;
          map.tiles[8][12] = 1;
          map.tiles[9][12] = 1;
          map.tiles[10][12] = 1;
          map.tiles[8][13] = 1;
          map.tiles[9][13] = 1;
          map.tiles[10][13] = 1;
          break;
       case 2:
          // Stage 2 depends on each tile state: 1 and 3 block the cells, and only 3 also moves the
          // hitbox.
          if (Item.tileData[stage2 - 1][8][3] == 1 || Item.tileData[stage2 - 1][8][3] == 3) {
             if (Item.tileData[stage2 - 1][8][3] == 3) {
                Item.hitBoxes[stage2 - 1][0][0] = 50;
                Item.hitBoxes[stage2 - 1][0][1] = 258;
             }
             map.tiles[2][9] = 1;
             map.tiles[3][9] = 1;
             map.tiles[2][10] = 1;
             map.tiles[3][10] = 1;
             map.tiles[2][11] = 1;
             map.tiles[3][11] = 1;
          }
          if (Item.tileData[stage2 - 1][9][3] == 1 || Item.tileData[stage2 - 1][9][3] == 3) {
             if (Item.tileData[stage2 - 1][9][3] == 3) {
                Item.hitBoxes[stage2 - 1][1][0] = 50;
                Item.hitBoxes[stage2 - 1][1][1] = 258;
             }
             map.tiles[3][15] = 1;
             map.tiles[4][15] = 1;
             map.tiles[3][16] = 1;
             map.tiles[4][16] = 1;
             map.tiles[3][17] = 1;
             map.tiles[4][17] = 1;
          }
          break;
       case 3:
          Item.hitBoxes[2][1][0] = 10;
          Item.hitBoxes[2][1][1] = 39;
          Item.hitBoxes[2][1][2] = 29;
          Item.hitBoxes[2][1][3] = 16;
          Item.hitBoxes[2][1][4] = 202;
          Item.hitBoxes[2][1][5] = 224;
          map.tiles[12][13] = 1;
          map.tiles[13][13] = 1;
          map.tiles[14][13] = 1;
          map.tiles[12][14] = 1;
          map.tiles[13][14] = 1;
          map.tiles[14][14] = 1;
          break;
       case 4:
          Item.hitBoxes[3][2][0] = 10;
          Item.hitBoxes[3][2][1] = 39;
          Item.hitBoxes[3][2][2] = 29;
          Item.hitBoxes[3][2][3] = 16;
          Item.hitBoxes[3][2][4] = 346;
          Item.hitBoxes[3][2][5] = 224;
          map.tiles[21][13] = 1;
          map.tiles[22][13] = 1;
          map.tiles[23][13] = 1;
          map.tiles[21][14] = 1;
          map.tiles[22][14] = 1;
          map.tiles[23][14] = 1;
          break;
       case 5:
          return;
       case 6:
          return;
       case 7:
          Item.hitBoxes[6][0][0] = 10;
          Item.hitBoxes[6][0][1] = 39;
          Item.hitBoxes[6][0][2] = 29;
          Item.hitBoxes[6][0][3] = 16;
          Item.hitBoxes[6][0][4] = 26;
          Item.hitBoxes[6][0][5] = 128;
          map.tiles[1][7] = 1;
          map.tiles[2][7] = 1;
          map.tiles[3][7] = 1;
          map.tiles[1][8] = 1;
          map.tiles[2][8] = 1;
          map.tiles[3][8] = 1;
       }

    }

    // Randomly lets an active sprite say a line, depending on its kind.
    private static void updateSprite(int id) {
       // nextInt() % 1000 lies between -999 and 999, so rand is 0 to 999. Case 1 speaks when rand
       // is under 5, which is 5 chances in 1000 per frame. Case 5 can index taunts[14], so taunts
       // needs at least 15 entries.
       int rand = Math.abs(random.nextInt() % 1000);
       if (sprites[id].state == 1) {
          switch (sprites[id].kind) {
          case 1:
             if (rand < 5) {
                break;
             }
             return;
          case 2:
             if (rand != 3 && rand != 5 && rand != 6 && rand != 7 && rand != 8 && rand != 11) {
                return;
             }
             DrawUtil.splitString(sprites[id].messages, taunts[rand], 6);
             return;
          case 3:
             if (rand != 0 && rand != 4 && rand != 9 && rand != 10 && rand != 12) {
                return;
             }
             DrawUtil.splitString(sprites[id].messages, taunts[rand], 6);
             return;
          case 5:
             if (rand != 2 && rand != 3 && rand != 5 && rand != 8 && rand != 13 && rand != 14) {
                return;
             }
             break;
          default:
             return;
          }
          DrawUtil.splitString(sprites[id].messages, taunts[rand], 6);
       }

    }

   private static final void advanceSpriteTimers() {
      for (byte i = 1; i < sprites.length; i++) {
         if (sprites[i] != null) {
            // Returns at the first sprite still alive. Sprites earlier in the array have already
            // been ticked on this call, so the stage ends only when every non-null sprite from
            // index 1 up has health 0 or less.
            if (sprites[i].health > 0) {
               return;
            }

            // Once tick reaches 10 this block runs on every later call, because tick is clamped
            // back to 10 here and then incremented to 11. So state 6, the story text at
            // storyTexts[stage2 * 2] (stage 3 gives index 6) and the unlock are applied again each
            // frame. unlocked has 5 entries, so only stage2 values 0 to 4 fit.
            if (sprites[i].tick >= 10) {
               sprites[i].tick = 10;
               state = 6;
               DrawUtil.splitString(messages, storyTexts[stage2 * 2], 8);
               unlocked[stage2] = true;
            }

            ++sprites[i].tick;
         }
      }

   }

   private static final void checkPlayerDeath() {
      if (sprites[0].health <= 0) {
         state = 8;
      }

   }

    /**
     * Each stage reads fixed slots: stage 1 and 2 use sprites[1], stage 3 uses 1 and 2, and stage
     * 4 uses 1 to 3. Those slots must be non-null for that stage.
     */
    private static void releaseSprites() {
       switch (stage2) {
       case 1:
          if (sprites[1].health <= 0) {
             sprites[1].state = 3;
             sprites[1].health = 0;
             sprites[1].animId = 22;
          }
          break;
       case 2:
          if (sprites[1].health <= 0) {
             sprites[1].state = 3;
             sprites[1].health = 0;
             sprites[1].animId = 35;
             return;
          }
          break;
       case 3:
          if (sprites[1].health <= 0) {
             sprites[1].state = 3;
             sprites[1].health = 0;
             sprites[1].animId = 35;
          }

          if (sprites[2].health <= 0) {
             sprites[2].state = 3;
             sprites[2].health = 0;
             sprites[2].animId = 46;
          }
          break;
       case 4:
          if (sprites[1].health <= 0) {
             sprites[1].state = 3;
             sprites[1].health = 0;
             sprites[1].animId = 59;
          }

          if (sprites[2].health <= 0) {
             sprites[2].state = 3;
             sprites[2].health = 0;
             sprites[2].animId = 46;
          }

          if (sprites[3].health <= 0) {
             sprites[3].state = 3;
             sprites[3].health = 0;
             sprites[3].animId = 46;
          }
          break;
       default:
          return;
       }

    }

    // Starts a camera pan towards the first sprite in state 2.
    private static void startSpriteMove() {
       for (byte i = 1; i < sprites.length; i++) {
          if (sprites[i] != null && sprites[i].state == 2) {
             panPos[0] = cameraX;
             panPos[1] = cameraY;
             // The camera target is offset from the sprite by 88 and 104 px, and each axis is
             // clamped at 0. There is no upper clamp. Only the first sprite in state 2 starts a
             // pan.
             panPos[2] = sprites[i].posX - 88;
             panPos[3] = sprites[i].posY - 104;
             if (panPos[2] <= 0) {
                panPos[2] = 0;
             }

             if (panPos[3] <= 0) {
                panPos[3] = 0;
             }

             // Both ends are copied because phase 1 restores panPos[0] and panPos[1] from here
             // after phase 0 has moved them.
             panStart[0] = panPos[0];
             panStart[1] = panPos[1];
             panStart[2] = panPos[2];
             panStart[3] = panPos[3];
             activeSpriteIndex = i;
             state = 9;
             canMove = false;
             panPhase = 0;
             return;
          }
       }

    }

    // Phase 0 pans the camera to the sprite, phase 1 pans it back.
    private static void stepSpriteMove() {
       switch (panPhase) {
       case 0:
          // Each step covers half the remaining distance until it is under 5 px, and then the
          // camera snaps to the target. For example, a 40 px gap moves 20, 10, 5, then 2, which
          // leaves 3 and triggers the snap. This assumes cameraX and cameraY equal panPos[0] and
          // panPos[1] when the phase starts.
          panStepX = Math.abs(panPos[0] - panPos[2]) / 2;
          panStepY = Math.abs(panPos[1] - panPos[3]) / 2;
          if (Math.abs(panPos[0] - panPos[2]) < 5) {
             panStepX = 0;
             cameraX = panPos[2];
          }

          if (Math.abs(panPos[1] - panPos[3]) < 5) {
             panStepY = 0;
             cameraY = panPos[3];
          }

          if (panPos[0] < panPos[2]) {
             cameraX += panStepX;
             panPos[0] += panStepX;
          } else {
             cameraX -= panStepX;
             panPos[0] -= panStepX;
          }

          if (panPos[1] < panPos[3]) {
             cameraY += panStepY;
             panPos[1] += panStepY;
          } else {
             cameraY -= panStepY;
             panPos[1] -= panStepY;
          }

          // At the target, the camera holds with canMove true until the sprite leaves state 2.
          // When it reaches state 1 or 3, phase 1 starts from the saved start position.
          if (cameraX == panPos[2] && cameraY == panPos[3]) {
             canMove = true;
             if (sprites[activeSpriteIndex].state == 1 || sprites[activeSpriteIndex].state == 3) {
                canMove = false;
                panPos[0] = panStart[0];
                panPos[1] = panStart[1];
                panPhase = 1;
             }
          }
          break;
       case 1:
          // Phase 1 moves panPos[2] and panPos[3], which track the camera, back toward panPos[0]
          // and panPos[1], which hold the start. It ends in state 5.
          panStepX = Math.abs(panPos[0] - panPos[2]) / 2;
          panStepY = Math.abs(panPos[1] - panPos[3]) / 2;
          if (Math.abs(panPos[0] - panPos[2]) < 5) {
             panStepX = 0;
             cameraX = panPos[0];
          }

          if (Math.abs(panPos[1] - panPos[3]) < 5) {
             panStepY = 0;
             cameraY = panPos[1];
          }

          if (panPos[0] < panPos[2]) {
             cameraX -= panStepX;
             panPos[2] -= panStepX;
          } else {
             cameraX += panStepX;
             panPos[2] += panStepX;
          }

          if (panPos[1] < panPos[3]) {
             cameraY -= panStepY;
             panPos[3] -= panStepY;
          } else {
             cameraY += panStepY;
             panPos[3] += panStepY;
          }

          if (cameraX == panPos[0] && cameraY == panPos[1]) {
             canMove = true;
             state = 5;
          }
       }

    }

    private final void updateSecondary() {
       if (stage2 == 4 && boss != null) {
          if (boss.state == 1) {
             switch (boss.direction) {
             case 0:
                // posX / 16 turns pixels into a tile, so any posX from 176 to 191 counts as tile
                // 11. The boss circles the tile rectangle with corners (11,10), (11,17), (16,17)
                // and (16,10), turning 0 to 3 to 2 to 1 to 0 at each corner.
                if (boss.posX / 16 == 11 && boss.posY / 16 == 10) {
                   boss.direction = 3;
                }
                break;
             case 1:
                if (boss.posX / 16 == 11 && boss.posY / 16 == 17) {
                   boss.direction = 0;
                }
                break;
             case 2:
                if (boss.posX / 16 == 16 && boss.posY / 16 == 17) {
                   boss.direction = 1;
                }
                break;
             case 3:
                if (boss.posX / 16 == 16 && boss.posY / 16 == 10) {
                   boss.direction = 2;
                }
             }

             if (this.isSecondaryColliding()) {
                boss.state = 4;
             }
          }

          if (boss.state == 4) {
             switch (boss.direction) {
             case 0:
                boss.animId = 64;
                break;
             case 2:
                boss.animId = 65;
                break;
             default:
                boss.animId = 68;
             }

             // Push the player one tile back.
             sprites[0].phase = 2;
             sprites[0].updateTimers();
             switch (sprites[0].direction) {
             case 0:
                sprites[0].posY += 16;
                cameraY += 16;
                break;
             case 1:
                sprites[0].posX += 16;
                cameraX += 16;
                break;
             case 2:
                sprites[0].posY -= 16;
                cameraY -= 16;
                break;
             case 3:
                sprites[0].posX -= 16;
                cameraX -= 16;
             }
          }

       }
    }

   private boolean isSecondaryColliding() {
      // Both fields are replaced by the returned arrays. Indices 0 to 3 are read as x, y, width
      // and height.
      this.actorHp = boss.getSmallBox();
      this.actorAnim = sprites[0].getTallBox();
      int px = this.actorAnim[0];
      int py = this.actorAnim[1];
      int pw = this.actorAnim[2];
      int ph = this.actorAnim[3];
      int bx = this.actorHp[0];
      int by = this.actorHp[1];
      int bw = this.actorHp[2];
      int bh = this.actorHp[3];
      if (py + ph >= by && py <= by + bh && px + pw >= bx && px <= bx + bw) {
         return true;
      }
      return false;
   }

   private static boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
      // The edges are inclusive, so boxes that only touch count as overlapping. A box at x 0 with
      // width 16 overlaps one at x 16.
      if (ay + ah >= by && ay <= by + bh && ax + aw >= bx && ax <= bx + bw) {
         return true;
      }
      return false;
   }

    private final void updateTutorial() {
       if (stage2 == 7) {
          switch (offsetX) {
          case 0:
             floatIconX = 96;
             floatIconY = 80;
             if (rectsOverlap(sprites[0].posX, sprites[0].posY, 16, 32, floatIconX, floatIconY, 16, 16)) {
                ++offsetX;
                addMessage("按4向左移动");
             }
             break;
          case 1:
             floatIconX = 48;
             floatIconY = 80;
             if (rectsOverlap(sprites[0].posX, sprites[0].posY, 16, 32, floatIconX, floatIconY, 16, 16)) {
                ++offsetX;
                addMessage("按2向上移动");
             }
             break;
          case 2:
             floatIconX = 48;
             floatIconY = 32;
             if (rectsOverlap(sprites[0].posX, sprites[0].posY, 16, 32, floatIconX, floatIconY, 16, 16)) {
                ++offsetX;
                addMessage("前面有一个开关");
                addMessage("接触开关可以");
                addMessage("开启关闭电灯");
             }
             break;
          // Steps 3 and 7 have no advance condition in this method.
          case 3:
             floatIconX = 48;
             floatIconY = 16;
             break;
          case 4:
             floatIconX = 112;
             floatIconY = 32;
             if (rectsOverlap(sprites[0].posX, sprites[0].posY, 16, 32, floatIconX, floatIconY, 16, 16)) {
                ++offsetX;
                addMessage("前面有一个箱子");
                addMessage("箱子可以推和拉");
             }
             break;
          case 5:
             floatIconX = 176;
             floatIconY = 32;
             // Icon pixels divided by 16 give the checked cell. Here (176,32) is cell [11][2], and
             // later (176,160) is [11][10], (96,128) is [6][8] and (96,192) is [6][12].
             if (map.things[11][2] != 19) {
                ++offsetX;
                addMessage("很好下面有个钳子");
                addMessage("把钳子拿起来");
             }
             break;
          case 6:
             floatIconX = 176;
             floatIconY = 160;
             if (map.tools[11][10] == 0) {
                ++offsetX;
                addMessage("按0打开物品栏");
             }
             break;
          case 7:
          default:
             break;
          case 8:
             floatIconX = 48;
             floatIconY = 160;
             break;
          case 9:
             floatIconX = 96;
             floatIconY = 128;
             if (map.things[6][8] == 10) {
                ++offsetX;
                addMessage("现在可以开门了");
             }
             break;
          case 10:
             floatIconX = 96;
             floatIconY = 192;
             // offsetX is not advanced, so while the cell stays 0 the state and story text are set
             // again on each call.
             if (map.things[6][12] == 0) {
                state = 6;
                DrawUtil.splitString(messages, storyTexts[stage2 * 2], 8);
             }
          }

       }
    }

    private final void updateFrame() {
       if (sprites[0].state == 1 || sprites[0].state == 2) {
          sprites[0].animationLooped = false;
          if (sprites[0].isPassable() && canMove) {
             map.scrollWithPlayer();
          }
       }

       // With no key held, the player is aligned to the grid every frame.
       if (!anyKeyHeld) {
          sprites[0].snapToGrid();
       }

       map.updateFire();
       updateEntities();
       updateStage2();

       byte i;
       for (i = 1; i < sprites.length; i++) {
          if (sprites[i] != null) {
             sprites[i].chooseAnimation();
             if (sprites[i].state == 1 && sprites[i].isPassable() && canMove) {
                sprites[i].move();
             }

             sprites[i].interact();
             updateSprite(i);
          }
       }

       if (stage2 == 4 && boss != null) {
          boss.chooseAnimation();
          if (boss.state == 1) {
             boss.move();
          }

          this.updateSecondary();
          boss.updateAnimation();
       }

       sprites[0].interact();
       // In the tutorial stage, pushing is held back until the step that shows the box message has
       // passed (offsetX > 4).
       if (stage2 != 7) {
          sprites[0].pushBlock();
       } else if (offsetX > 4) {
          sprites[0].pushBlock();
       }

       sprites[0].pickUpItems();
       sprites[0].collectTileItems();
       sprites[0].updateAnimation();

       for (i = 1; i < sprites.length; i++) {
          if (sprites[i] != null) {
             sprites[i].updateAnimation();
          }
       }

       sprites[0].clearHighlights();
       // The player tile is not updated while the camera is panning in state 9.
       if (state != 9) {
          updatePlayerTile();
       }

       this.updateTutorial();
       // This runs before advanceSpriteTimers, so a dead sprite is already in state 3 with health
       // 0 when the end-of-stage check runs. The player death check comes last.
       releaseSprites();
       advanceSpriteTimers();
       checkPlayerDeath();
    }

    private static final void releaseStageImages() {
        // background stands as the flag for the whole group. If it is already null, the other four
        // images are left as they are.
        if (background != null) {
            background = null;
            imgDoor = null;
            choseFrame = null;
            buttonFocus = null;
            buttonImage = null;
        }

    }

    private static final void releaseMenuImages() {
        // imgMenu stands as the flag for dialogImage too.
        if (imgMenu != null) {
            imgMenu = null;
            dialogImage = null;
        }

    }

}
