public final class GameScreen extends SplashScreen implements Runnable {

	public static Entity[] sprites = new Entity[4];
	public static TileMap map = new TileMap();
	public static int stage2 = 7;
	public static int counter;
	public static int subCounter;
	public static boolean active;

	// Reacts to sprites standing on the trigger tiles of the current stage
	private final void updateStage2() {
		// Only stages 1 to 4 do anything; the starting value 7 and every other value fall to the
		// default branch. Each case reads tileData[stage2 - 1] together with frameData under the
		// literal index for the same stage (0 for stage 1 up to 3 for stage 4), so the two must
		// stay in step if stages are renumbered.
		switch (stage2) {
		case 1:
			// With no sprite in slot 1 the case ends before the reset pass, so flags left at 2
			// stay at 2 until a later call has a sprite here.
			if (sprites[1] == null)
				break;
			// The tile checks form an else-if chain, so each call handles only the first matching
			// row. If two rows share a tile, the later one never runs in this case.
			if (sprites[1].posX / 16 == Item.tileData[0][0][1] && sprites[1].posY / 16 == Item.tileData[0][0][2]) {
				// A flag of 1 becomes 2, puts the sprite in state 2 and restarts its timers. A
				// flag of 0 also becomes 2 but leaves the sprite in state 0. Any other flag on
				// this tile does nothing.
				if (Item.tileData[0][0][3] == 1) {
					// If the sprite reaches the tile while not in state 1, nothing changes. The
					// trigger then fires on a later call once the sprite is back in state 1 and
					// still on the tile.
					if (sprites[1].state == 1) {
						sprites[1].state = 2;
						sprites[1].animationLooped = false;
						sprites[1].animId = 21;
						Item.tileData[0][0][3] = 2;
						sprites[1].lockedDirection = 3;
						// Only some flag-1 branches call initLevelBlocks, and each does so before
						// the sprite speaks.
						initLevelBlocks();

						sprites[1].say(storyLines[19]);
						// In the flag-1 branches updateTimers always follows say; the flag-0
						// branches only call say.
						sprites[1].updateTimers();
					}
				}

				else if (Item.tileData[0][0][3] == 0) {
					if (sprites[1].state == 1) {
						sprites[1].state = 0;
						sprites[1].animationLooped = false;
						sprites[1].animId = 11;
						Item.tileData[0][0][3] = 2;
						sprites[1].lockedDirection = 3;

						sprites[1].say(storyLines[0]);
					}
				}
			} else {
				if (sprites[1].posX / 16 == Item.tileData[0][1][1] && sprites[1].posY / 16 == Item.tileData[0][1][2]) {
					// This branch runs only while the map.things cell at frameData[..][6] and
					// frameData[..][7] + 1 of the given row does not hold 19. That index, [7] + 1,
					// must stay inside map.things or the lookup throws.
					if (map.things[Item.frameData[0][29][6]][Item.frameData[0][29][7] + 1] != 19) {
						if (Item.tileData[0][1][3] == 1) {
							if (sprites[1].state == 1) {
								sprites[1].state = 0;
								sprites[1].animationLooped = false;
								sprites[1].animId = 10;
								// The level flag is set before setupLevel runs with the current
								// stage number, so the setup already sees it as true. The trigger
								// flag goes to 0 rather than 2, and this row has no branch for 0,
								// so it stays inert here unless something else sets it back to 1.
								TileMap.levelFlagDefaults[stage2 - 1][0] = true;
								Item.tileData[0][1][3] = 0;
								sprites[1].lockedDirection = 0;
								// The level is set up again for the same stage, after both the
								// level flag and the trigger flag have been written.
								map.setupLevel(stage2);

								sprites[1].say(storyLines[1]);
							}
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[0][2][1] && sprites[1].posY / 16 == Item.tileData[0][2][2]) {
						if (Item.tileData[0][2][3] == 1) {
							if (sprites[1].state == 1) {
								sprites[1].state = 2;
								sprites[1].animationLooped = false;
								sprites[1].animId = 21;
								Item.tileData[0][2][3] = 2;
								sprites[1].lockedDirection = 1;

								sprites[1].say(storyLines[19]);
								sprites[1].updateTimers();
							}
						}

						else if (Item.tileData[0][2][3] == 0) {
							if (sprites[1].state == 1) {
								sprites[1].state = 0;
								sprites[1].animationLooped = false;
								sprites[1].animId = 10;
								Item.tileData[0][2][3] = 2;
								sprites[1].lockedDirection = 1;

								sprites[1].say(storyLines[2]);
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[0][3][1] && sprites[1].posY / 16 == Item.tileData[0][3][2]) {
							if (Item.tileData[0][3][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 2;
									sprites[1].animationLooped = false;
									sprites[1].animId = 18;
									Item.tileData[0][3][3] = 2;
									sprites[1].lockedDirection = 13;

									sprites[1].say(storyLines[15]);
									sprites[1].updateTimers();
								}
							}

							else if (Item.tileData[0][3][3] == 0) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 10;
									Item.tileData[0][3][3] = 2;
									sprites[1].lockedDirection = 13;

									sprites[1].say(storyLines[3]);
								}
							}
						} else {
							// Each trigger row checks the map against its own frameData row; here
							// that is row 0 of this stage's frameData.
							if (sprites[1].posX / 16 == Item.tileData[0][4][1] && sprites[1].posY / 16 == Item.tileData[0][4][2]) {
								if (map.things[Item.frameData[0][0][6]][Item.frameData[0][0][7] + 1] != 19) {
									if (Item.tileData[0][4][3] == 1) {
										if (sprites[1].state == 1) {
											sprites[1].state = 0;
											sprites[1].animationLooped = false;
											sprites[1].animId = 10;
											TileMap.levelFlagDefaults[stage2 - 1][1] = true;
											Item.tileData[0][4][3] = 0;
											sprites[1].lockedDirection = 0;
											map.setupLevel(stage2);

											sprites[1].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[1].posX / 16 == Item.tileData[0][5][1] && sprites[1].posY / 16 == Item.tileData[0][5][2]) {
									if (map.things[Item.frameData[0][19][6]][Item.frameData[0][19][7] + 1] != 19) {
										if (Item.tileData[0][5][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 10;
												TileMap.levelFlagDefaults[stage2 - 1][2] = true;
												Item.tileData[0][5][3] = 0;
												sprites[1].lockedDirection = 0;
												map.setupLevel(stage2);

												sprites[1].say(storyLines[1]);
											}
										}
									}
								} else {
									if (sprites[1].posX / 16 == Item.tileData[0][6][1] && sprites[1].posY / 16 == Item.tileData[0][6][2]) {
										if (Item.tileData[0][6][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 2;
												sprites[1].animationLooped = false;
												sprites[1].animId = 20;
												Item.tileData[0][6][3] = 2;
												sprites[1].lockedDirection = 5;

												sprites[1].say(storyLines[18]);
												sprites[1].updateTimers();
											}
										}

										else if (Item.tileData[0][6][3] == 0) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 11;
												Item.tileData[0][6][3] = 2;
												sprites[1].lockedDirection = 5;

												sprites[1].say(storyLines[4]);
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Reset tiles with flag 2 that come before the tile the sprite stands on
			for (byte i = 0; i < Item.tileData[0].length; i++) {
				// The scan stops at the first row whose tile the sprite is on. That row keeps flag
				// 2, so it cannot fire again while the sprite stays there. Earlier rows drop from
				// 2 back to 0. Later rows keep 2 until the sprite stands on a tile listed later,
				// or on no trigger tile at all, which clears every 2 in the table. For example,
				// with the sprite on row 3's tile, rows 0 to 2 at flag 2 become 0 and rows 3
				// onward stay as they are. The order of rows in tileData therefore decides which
				// triggers re-arm.
				if (sprites[1].posX / 16 == Item.tileData[0][i][1] && sprites[1].posY / 16 == Item.tileData[0][i][2]) {
					break;
				} else {
					if (Item.tileData[0][i][3] == 2) {
						Item.tileData[0][i][3] = 0;
					}
				}
			}
			break;
		case 2:
			if (sprites[1] == null)
				break;
			if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][0][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][0][2]) {
				if (Item.tileData[stage2 - 1][0][3] == 1) {
					if (sprites[1].state == 1) {
						sprites[1].state = 2;
						sprites[1].animationLooped = false;
						sprites[1].animId = 36;
						Item.tileData[stage2 - 1][0][3] = 2;
						sprites[1].lockedDirection = 4;

						sprites[1].say(storyLines[16]);
						sprites[1].updateTimers();
					}
				}

				else if (Item.tileData[stage2 - 1][0][3] == 0) {
					if (sprites[1].state == 1) {
						sprites[1].state = 0;
						sprites[1].animationLooped = false;
						sprites[1].animId = 25;
						Item.tileData[stage2 - 1][0][3] = 2;
						sprites[1].lockedDirection = 4;

						sprites[1].say(storyLines[5]);
					}
				}
			} else {
				if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][1][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][1][2]) {
					if (Item.tileData[stage2 - 1][1][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 32;
							Item.tileData[stage2 - 1][1][3] = 2;
							sprites[1].lockedDirection = 5;

							sprites[1].say(storyLines[18]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[stage2 - 1][1][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 24;
							Item.tileData[stage2 - 1][1][3] = 2;
							sprites[1].lockedDirection = 5;

							sprites[1].say(storyLines[4]);
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][2][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][2][2]) {
						// Row 2 of stage 2 checks the map through frameData row 8, so moving
						// either row in its table changes which cell gates this branch.
						if (map.things[Item.frameData[1][8][6]][Item.frameData[1][8][7] + 1] != 19) {
							if (Item.tileData[stage2 - 1][2][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 24;
									TileMap.levelFlagDefaults[stage2 - 1][1] = true;
									Item.tileData[stage2 - 1][2][3] = 0;
									sprites[1].lockedDirection = 0;
									map.setupLevel(stage2);

									sprites[1].say(storyLines[1]);
								}
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][3][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][3][2]) {
							if (Item.tileData[stage2 - 1][3][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 2;
									sprites[1].animationLooped = false;
									sprites[1].animId = 33;
									Item.tileData[stage2 - 1][3][3] = 2;
									sprites[1].lockedDirection = 11;

									sprites[1].say(storyLines[19]);
									sprites[1].updateTimers();
								}
							}

							else if (Item.tileData[stage2 - 1][3][3] == 0) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 24;
									Item.tileData[stage2 - 1][3][3] = 2;
									sprites[1].lockedDirection = 11;

									sprites[1].say(storyLines[6]);
								}
							}
						} else {
							if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][4][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][4][2]) {
								if (Item.tileData[stage2 - 1][4][3] == 1) {
									if (sprites[1].state == 1) {
										sprites[1].state = 2;
										sprites[1].animationLooped = false;
										sprites[1].animId = 32;
										Item.tileData[stage2 - 1][4][3] = 2;
										sprites[1].lockedDirection = 7;

										sprites[1].say(storyLines[26]);
										sprites[1].updateTimers();
									}
								}

								else if (Item.tileData[stage2 - 1][4][3] == 0) {
									if (sprites[1].state == 1) {
										sprites[1].state = 0;
										sprites[1].animationLooped = false;
										sprites[1].animId = 25;
										Item.tileData[stage2 - 1][4][3] = 2;
										sprites[1].lockedDirection = 7;

										sprites[1].say(storyLines[7]);
									}
								}
							} else {
								if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][5][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][5][2]) {
									if (map.things[Item.frameData[1][4][6]][Item.frameData[1][4][7] + 1] != 19) {
										if (Item.tileData[stage2 - 1][5][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 24;
												TileMap.levelFlagDefaults[stage2 - 1][0] = true;
												Item.tileData[stage2 - 1][5][3] = 0;
												sprites[1].lockedDirection = 0;
												map.setupLevel(stage2);

												sprites[1].say(storyLines[1]);
											}
										}
									}
								} else {
									if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][6][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][6][2]) {
										if (Item.tileData[stage2 - 1][6][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 2;
												sprites[1].animationLooped = false;
												sprites[1].animId = 33;
												Item.tileData[stage2 - 1][6][3] = 2;
												sprites[1].lockedDirection = 6;

												sprites[1].say(storyLines[19]);
												sprites[1].updateTimers();
											}
										} else if (Item.tileData[stage2 - 1][6][3] == 0) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 24;
												Item.tileData[stage2 - 1][6][3] = 2;
												sprites[1].lockedDirection = 6;

												sprites[1].say(storyLines[8]);
											}
										}
									} else {
										if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][7][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][7][2]) {
											if (Item.tileData[stage2 - 1][7][3] == 1) {
												if (sprites[1].state == 1) {
													sprites[1].state = 2;
													sprites[1].animationLooped = false;
													sprites[1].animId = 34;
													// This branch sends row 7 straight to 0 and sets no
													// lockedDirection. The 0 branch below writes 2,
													// which the reset pass later turns back to 0. After
													// the first visit, row 7 therefore only ever takes
													// the 0 branch.
													Item.tileData[stage2 - 1][7][3] = 0;

													sprites[1].say(storyLines[20]);
													sprites[1].updateTimers();

													// These four values go into the shared static
													// frameData table and outlast this call. The 0
													// branch below writes a different set into the same
													// four entries of row 12.
													Item.frameData[stage2 - 1][12][0] = 31;
													Item.frameData[stage2 - 1][12][1] = 189;
													Item.frameData[stage2 - 1][12][2] = 32;
													Item.frameData[stage2 - 1][12][3] = 27;
												}
											}

											else {
												if (Item.tileData[stage2 - 1][7][3] == 0) {
													if (sprites[1].state == 1) {
														sprites[1].state = 0;
														sprites[1].animationLooped = false;
														sprites[1].animId = 26;
														Item.tileData[stage2 - 1][7][3] = 2;

														sprites[1].say(storyLines[9]);

														Item.frameData[stage2 - 1][12][0] = 80;
														Item.frameData[stage2 - 1][12][1] = 111;
														Item.frameData[stage2 - 1][12][2] = 16;
														Item.frameData[stage2 - 1][12][3] = 45;
													}
												}
											}
										} else {
											if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][8][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][8][2]) {
												if (Item.tileData[stage2 - 1][8][3] == 1) {
													if (sprites[1].state == 1) {
														sprites[1].state = 2;
														sprites[1].animationLooped = false;
														sprites[1].animId = 33;
														Item.tileData[stage2 - 1][8][3] = 2;
														sprites[1].lockedDirection = 2;
														// Rows 8 and 9 of stage 2 each have three branches:
														// 1 becomes 2 with timers and block setup, 0 becomes
														// 2, and 3 becomes 4.
														initLevelBlocks();

														sprites[1].say(storyLines[19]);
														sprites[1].updateTimers();
													}
												}

												else if (Item.tileData[stage2 - 1][8][3] == 0) {
													if (sprites[1].state == 1) {
														sprites[1].state = 0;
														sprites[1].animationLooped = false;
														sprites[1].animId = 27;
														Item.tileData[stage2 - 1][8][3] = 2;
														sprites[1].lockedDirection = 2;

														sprites[1].say(storyLines[10]);
													}
												} else if (Item.tileData[stage2 - 1][8][3] == 3) {
													if (sprites[1].state == 1) {
														sprites[1].state = 2;
														sprites[1].animationLooped = false;
														sprites[1].animId = 36;
														Item.tileData[stage2 - 1][8][3] = 4;
														sprites[1].lockedDirection = 2;

														sprites[1].say(storyLines[16]);
														sprites[1].updateTimers();
													}
												}
											} else {
												if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][9][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][9][2]) {
													if (Item.tileData[stage2 - 1][9][3] == 1) {
														if (sprites[1].state == 1) {
															sprites[1].state = 2;
															sprites[1].animationLooped = false;
															sprites[1].animId = 33;
															Item.tileData[stage2 - 1][9][3] = 2;
															sprites[1].lockedDirection = 2;
															initLevelBlocks();

															sprites[1].say(storyLines[19]);
															sprites[1].updateTimers();
														}
													}

													else if (Item.tileData[stage2 - 1][9][3] == 0) {
														if (sprites[1].state == 1) {
															sprites[1].state = 0;
															sprites[1].animationLooped = false;
															sprites[1].animId = 26;
															Item.tileData[stage2 - 1][9][3] = 2;
															sprites[1].lockedDirection = 2;

															sprites[1].say(storyLines[10]);
														}
													} else if (Item.tileData[stage2 - 1][9][3] == 3) {
														if (sprites[1].state == 1) {
															sprites[1].state = 2;
															sprites[1].animationLooped = false;
															sprites[1].animId = 36;
															Item.tileData[stage2 - 1][9][3] = 4;
															sprites[1].lockedDirection = 2;

															sprites[1].say(storyLines[16]);
															sprites[1].updateTimers();
														}
													}
												} else {
													if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][10][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][10][2]) {
														if (map.things[Item.frameData[1][18][6]][Item.frameData[1][18][7] + 1] != 19) {
															if (Item.tileData[stage2 - 1][10][3] == 1) {
																if (sprites[1].state == 1) {
																	sprites[1].state = 0;
																	sprites[1].animationLooped = false;
																	sprites[1].animId = 24;
																	TileMap.levelFlagDefaults[stage2 - 1][2] = true;
																	Item.tileData[stage2 - 1][10][3] = 0;
																	sprites[1].lockedDirection = 0;
																	map.setupLevel(stage2);

																	sprites[1].say(storyLines[1]);
																}
															}
														}
													} else {
														if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][11][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][11][2]) {
															if (map.things[Item.frameData[1][27][6]][Item.frameData[1][27][7] + 1] != 19) {
																if (Item.tileData[stage2 - 1][11][3] == 1) {
																	if (sprites[1].state == 1) {
																		sprites[1].state = 0;
																		sprites[1].animationLooped = false;
																		sprites[1].animId = 26;
																		TileMap.levelFlagDefaults[stage2 - 1][4] = true;
																		Item.tileData[stage2 - 1][11][3] = 0;
																		sprites[1].lockedDirection = 0;
																		map.setupLevel(stage2);

																		sprites[1].say(storyLines[1]);
																	}
																}
															}
														} else {
															if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][12][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][12][2]) {
																if (map.things[Item.frameData[1][29][6]][Item.frameData[1][29][7] + 1] != 19) {
																	if (Item.tileData[stage2 - 1][12][3] == 1) {
																		if (sprites[1].state == 1) {
																			sprites[1].state = 0;
																			sprites[1].animationLooped = false;
																			sprites[1].animId = 24;
																			TileMap.levelFlagDefaults[stage2 - 1][3] = true;
																			Item.tileData[stage2 - 1][12][3] = 0;
																			sprites[1].lockedDirection = 0;
																			map.setupLevel(stage2);

																			sprites[1].say(storyLines[1]);
																		}
																	}
																}

															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Reset tiles with flag 2 that come before the tile the sprite stands on
			for (byte i = 0; i < Item.tileData[stage2 - 1].length; i++) {
				if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
					break;
				} else {
					if (Item.tileData[stage2 - 1][i][3] == 2) {
						Item.tileData[stage2 - 1][i][3] = 0;
					}
				}
			}
			break;
		case 3:
			// Sprite 1's triggers run before sprite 2's. If both stand on the same tile, sprite 2
			// sees the flag sprite 1 just wrote: a flag of 1 becomes 2 for sprite 1, and sprite 2
			// then does nothing.
			if (sprites[1] != null) {
				// In this stage the chain order (rows 10, 8, 7, 9) differs from table order. The
				// chain decides which row wins a shared tile, while table order still decides what
				// the reset pass clears.
				if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][10][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][10][2]) {
					if (Item.tileData[stage2 - 1][10][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 36;
							Item.tileData[stage2 - 1][10][3] = 2;
							sprites[1].lockedDirection = 4;

							sprites[1].say(storyLines[16]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[stage2 - 1][10][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 25;
							Item.tileData[stage2 - 1][10][3] = 2;
							sprites[1].lockedDirection = 4;

							sprites[1].say(storyLines[5]);
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][8][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][8][2]) {
						// On this stage row 8 reacts to flag 3 instead of 1 and sends it to 2.
						// Once the reset pass clears it to 0, the row only takes the 0 branch.
						if (Item.tileData[stage2 - 1][8][3] == 3) {
							if (sprites[1].state == 1) {
								sprites[1].state = 2;
								sprites[1].animationLooped = false;
								sprites[1].animId = 33;
								Item.tileData[stage2 - 1][8][3] = 2;
								sprites[1].lockedDirection = 12;

								sprites[1].say(storyLines[19]);
								sprites[1].updateTimers();
							}
						}

						else if (Item.tileData[stage2 - 1][8][3] == 0) {
							if (sprites[1].state == 1) {
								sprites[1].state = 0;
								sprites[1].animationLooped = false;
								sprites[1].animId = 24;
								Item.tileData[stage2 - 1][8][3] = 2;
								sprites[1].lockedDirection = 12;

								sprites[1].say(storyLines[11]);
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][7][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][7][2]) {
							if (map.things[Item.frameData[2][23][6]][Item.frameData[2][23][7] + 1] != 19) {
								if (Item.tileData[stage2 - 1][7][3] == 1) {
									if (sprites[1].state == 1) {
										sprites[1].state = 0;
										sprites[1].animationLooped = false;
										sprites[1].animId = 24;
										TileMap.levelFlagDefaults[stage2 - 1][3] = true;
										Item.tileData[stage2 - 1][7][3] = 0;
										sprites[1].lockedDirection = 0;
										map.setupLevel(stage2);

										sprites[1].say(storyLines[1]);
									}
								}
							}
						} else {
							if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][9][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][9][2]) {
								if (Item.tileData[stage2 - 1][9][3] == 1) {
									if (sprites[1].state == 1) {
										sprites[1].state = 2;
										sprites[1].animationLooped = false;
										sprites[1].animId = 32;
										Item.tileData[stage2 - 1][9][3] = 2;
										sprites[1].lockedDirection = 9;

										sprites[1].say(storyLines[19]);
										sprites[1].updateTimers();
									}
								}

								else if (Item.tileData[stage2 - 1][9][3] == 0) {
									if (sprites[1].state == 1) {
										sprites[1].state = 0;
										sprites[1].animationLooped = false;
										sprites[1].animId = 24;
										Item.tileData[stage2 - 1][9][3] = 2;
										sprites[1].lockedDirection = 9;

										sprites[1].say(storyLines[12]);
									}
								}
							}
						}
					}
				}

				// This check is outside the else-if chain above, so row 6 is tested on every call,
				// even when a chain row already matched.
				if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][6][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][6][2]) {
					if (Item.tileData[stage2 - 1][6][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 33;
							Item.tileData[stage2 - 1][6][3] = 2;
							sprites[1].lockedDirection = 3;
							initLevelBlocks();

							sprites[1].say(storyLines[15]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[stage2 - 1][6][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 25;
							Item.tileData[stage2 - 1][6][3] = 2;
							sprites[1].lockedDirection = 3;

							sprites[1].say(storyLines[0]);
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][5][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][5][2]) {
						if (map.things[Item.frameData[2][28][6]][Item.frameData[2][28][7] + 1] != 19) {
							if (Item.tileData[stage2 - 1][5][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 24;
									TileMap.levelFlagDefaults[stage2 - 1][2] = true;
									Item.tileData[stage2 - 1][5][3] = 0;
									sprites[1].lockedDirection = 0;
									map.setupLevel(stage2);

									sprites[1].say(storyLines[1]);
								}
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][11][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][11][2]) {
							if (Item.tileData[stage2 - 1][11][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 2;
									sprites[1].animationLooped = false;
									sprites[1].animId = 32;
									Item.tileData[stage2 - 1][11][3] = 2;
									sprites[1].lockedDirection = 5;

									sprites[1].say(storyLines[18]);
									sprites[1].updateTimers();
								}
							}

							else if (Item.tileData[stage2 - 1][11][3] == 0) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 26;
									Item.tileData[stage2 - 1][11][3] = 2;
									sprites[1].lockedDirection = 5;

									sprites[1].say(storyLines[4]);
								}
							}
						} else {
							if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][3][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][3][2]) {
								if (map.things[Item.frameData[2][17][6]][Item.frameData[2][17][7] + 1] != 19) {
									if (Item.tileData[stage2 - 1][3][3] == 1) {
										if (sprites[1].state == 1) {
											sprites[1].state = 0;
											sprites[1].animationLooped = false;
											sprites[1].animId = 24;
											TileMap.levelFlagDefaults[stage2 - 1][1] = true;
											Item.tileData[stage2 - 1][3][3] = 0;
											sprites[1].lockedDirection = 0;
											map.setupLevel(stage2);

											sprites[1].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][4][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][4][2]) {
									if (Item.tileData[stage2 - 1][4][3] == 1) {
										if (sprites[1].state == 1) {
											sprites[1].state = 2;
											sprites[1].animationLooped = false;
											sprites[1].animId = 33;
											Item.tileData[stage2 - 1][4][3] = 2;
											sprites[1].lockedDirection = 11;

											sprites[1].say(storyLines[19]);
											sprites[1].updateTimers();
										}
									} else if (Item.tileData[stage2 - 1][4][3] == 0) {
										if (sprites[1].state == 1) {
											sprites[1].state = 0;
											sprites[1].animationLooped = false;
											sprites[1].animId = 24;
											Item.tileData[stage2 - 1][4][3] = 2;
											sprites[1].lockedDirection = 11;

											sprites[1].say(storyLines[6]);
										}
									}
								}
							}
						}
					}
				}
			}

			// Sprite 2 works on the flags and map exactly as sprite 1 left them in this same call,
			// including any level sprite 1 just set up.
			if (sprites[2] != null) {
				if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][2][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][2][2]) {
					if (map.things[Item.frameData[2][2][6]][Item.frameData[2][2][7] + 1] != 19) {
						if (Item.tileData[stage2 - 1][2][3] == 1) {
							if (sprites[2].state == 1) {
								sprites[2].state = 0;
								sprites[2].animationLooped = false;
								sprites[2].animId = 24;
								TileMap.levelFlagDefaults[stage2 - 1][0] = true;
								Item.tileData[stage2 - 1][2][3] = 0;
								sprites[2].lockedDirection = 0;
								map.setupLevel(stage2);

								sprites[2].say(storyLines[1]);
							}
						}
					}
				} else {
					if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][1][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][1][2]) {
						if (Item.tileData[stage2 - 1][1][3] == 1) {
							if (sprites[2].state == 1) {
								sprites[2].state = 2;
								sprites[2].animationLooped = false;
								sprites[2].animId = 45;
								Item.tileData[stage2 - 1][1][3] = 2;
								sprites[2].lockedDirection = 11;

								sprites[2].say(storyLines[21]);
								sprites[2].updateTimers();
							}
						}

						else if (Item.tileData[stage2 - 1][1][3] == 0) {
							if (sprites[2].state == 1) {
								sprites[2].state = 0;
								sprites[2].animationLooped = false;
								sprites[2].animId = 24;
								Item.tileData[stage2 - 1][1][3] = 2;
								sprites[2].lockedDirection = 11;

								sprites[2].say(storyLines[6]);
							}
						}
					} else {
						if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][0][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][0][2]) {
							if (Item.tileData[stage2 - 1][0][3] == 1) {
								if (sprites[2].state == 1) {
									sprites[2].state = 2;
									sprites[2].animationLooped = false;
									sprites[2].animId = 45;
									Item.tileData[stage2 - 1][0][3] = 2;
									// This branch rewrites entries [0] and [1] of frameData row 0
									// instead of setting lockedDirection. The change stays in the
									// shared table after the call.
									Item.frameData[stage2 - 1][0][0] = 48;
									Item.frameData[stage2 - 1][0][1] = 306;

									sprites[2].say(storyLines[13]);
									sprites[2].updateTimers();
								}
							}

							else if (Item.tileData[stage2 - 1][0][3] == 0) {
								// Unlike the other 0 branches, this one shows no line and sets no
								// lockedDirection.
								if (sprites[2].state == 1) {
									sprites[2].state = 0;
									sprites[2].animationLooped = false;
									sprites[2].animId = 24;
									Item.tileData[stage2 - 1][0][3] = 2;
								}
							}
						} else {
							if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][3][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][3][2]) {
								if (map.things[Item.frameData[2][17][6]][Item.frameData[2][17][7] + 1] != 19) {
									if (Item.tileData[stage2 - 1][3][3] == 1) {
										if (sprites[2].state == 1) {
											sprites[2].state = 0;
											sprites[2].animationLooped = false;
											sprites[2].animId = 24;
											TileMap.levelFlagDefaults[stage2 - 1][1] = true;
											Item.tileData[stage2 - 1][3][3] = 0;
											sprites[2].lockedDirection = 0;
											map.setupLevel(stage2);

											sprites[2].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][4][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][4][2]) {
									if (Item.tileData[stage2 - 1][4][3] == 1) {
										if (sprites[2].state == 1) {
											sprites[2].state = 2;
											sprites[2].animationLooped = false;
											sprites[2].animId = 45;
											Item.tileData[stage2 - 1][4][3] = 2;
											sprites[2].lockedDirection = 11;

											sprites[2].say(storyLines[21]);
											sprites[2].updateTimers();
										}
									}

									else if (Item.tileData[stage2 - 1][4][3] == 0) {
										if (sprites[2].state == 1) {
											sprites[2].state = 0;
											sprites[2].animationLooped = false;
											sprites[2].animId = 24;
											Item.tileData[stage2 - 1][4][3] = 2;
											sprites[2].lockedDirection = 11;

											sprites[2].say(storyLines[6]);
										}
									}
								} else {
									if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][9][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][9][2]) {
										if (Item.tileData[stage2 - 1][9][3] == 1) {
											if (sprites[2].state == 1) {
												sprites[2].state = 2;
												sprites[2].animationLooped = false;
												sprites[2].animId = 45;
												Item.tileData[stage2 - 1][9][3] = 2;
												sprites[2].lockedDirection = 9;

												sprites[2].say(storyLines[21]);
												sprites[2].updateTimers();
											}
										}

										else if (Item.tileData[stage2 - 1][9][3] == 0) {
											if (sprites[2].state == 1) {
												sprites[2].state = 0;
												sprites[2].animationLooped = false;
												sprites[2].animId = 24;
												Item.tileData[stage2 - 1][9][3] = 2;
												sprites[2].lockedDirection = 9;

												sprites[2].say(storyLines[12]);
											}
										}
									}
								}
							}
						}
					}
				}

				if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][6][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][6][2]) {
					if (Item.tileData[stage2 - 1][6][3] == 1) {
						if (sprites[2].state == 1) {
							sprites[2].state = 2;
							sprites[2].animationLooped = false;
							sprites[2].animId = 45;
							Item.tileData[stage2 - 1][6][3] = 2;
							sprites[2].lockedDirection = 3;
							initLevelBlocks();

							sprites[2].say(storyLines[21]);
							sprites[2].updateTimers();
						}
					}

					else if (Item.tileData[stage2 - 1][6][3] == 0) {
						if (sprites[2].state == 1) {
							sprites[2].state = 0;
							sprites[2].animationLooped = false;
							sprites[2].animId = 25;
							Item.tileData[stage2 - 1][6][3] = 2;
							sprites[2].lockedDirection = 3;

							sprites[2].say(storyLines[0]);
						}
					}
				}
			}

			// Reset tiles with flag 2 up to the first tile a living sprite stands on
			for (byte i = 0; i < Item.tileData[stage2 - 1].length; i++) {
				// A sprite with health 0 or less no longer stops the scan, so a gone sprite on a
				// trigger tile does not hold that flag at 2. When both sprites are at or below
				// zero, both inner checks run and either sprite's tile still stops the scan.
				if (sprites[1].health > 0 && sprites[2].health > 0) {
					if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
						break;
					} else {
						if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[stage2 - 1][i][3] == 2) {
								Item.tileData[stage2 - 1][i][3] = 0;
							}
						}
					}
				} else {
					if (sprites[1].health <= 0) {
						if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[stage2 - 1][i][3] == 2) {
								Item.tileData[stage2 - 1][i][3] = 0;
							}
						}
					}

					if (sprites[2].health <= 0) {
						if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[stage2 - 1][i][3] == 2) {
								Item.tileData[stage2 - 1][i][3] = 0;
							}
						}
					}
				}
			}
			break;
		case 4:
			if (sprites[1] != null) {
				if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][2][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][2][2]) {
					if (map.things[Item.frameData[3][37][6]][Item.frameData[3][37][7] + 1] != 19) {
						if (Item.tileData[stage2 - 1][2][3] == 1) {
							if (sprites[1].state == 1) {
								sprites[1].state = 0;
								sprites[1].animationLooped = false;
								sprites[1].animId = 47;
								TileMap.levelFlagDefaults[stage2 - 1][2] = true;
								Item.tileData[stage2 - 1][2][3] = 0;
								sprites[1].lockedDirection = 0;
								map.setupLevel(stage2);

								sprites[1].say(storyLines[1]);
							}
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][4][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][4][2]) {
						if (map.things[Item.frameData[3][31][6]][Item.frameData[3][31][7] + 1] != 19) {
							if (Item.tileData[stage2 - 1][4][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 49;
									TileMap.levelFlagDefaults[stage2 - 1][4] = true;
									Item.tileData[stage2 - 1][4][3] = 0;
									sprites[1].lockedDirection = 0;
									map.setupLevel(stage2);

									sprites[1].say(storyLines[1]);
								}
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][3][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][3][2]) {
							if (map.things[Item.frameData[3][38][6]][Item.frameData[3][38][7] + 1] != 19) {
								if (Item.tileData[stage2 - 1][3][3] == 1) {
									if (sprites[1].state == 1) {
										sprites[1].state = 0;
										sprites[1].animationLooped = false;
										sprites[1].animId = 47;
										TileMap.levelFlagDefaults[stage2 - 1][3] = true;
										Item.tileData[stage2 - 1][3][3] = 0;
										sprites[1].lockedDirection = 0;
										map.setupLevel(stage2);

										sprites[1].say(storyLines[1]);
									}
								}
							}
						} else {
							if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][5][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][5][2]) {
								if (map.things[Item.frameData[3][22][6]][Item.frameData[3][22][7] + 1] != 19) {
									if (Item.tileData[stage2 - 1][5][3] == 1) {
										if (sprites[1].state == 1) {
											sprites[1].state = 0;
											sprites[1].animationLooped = false;
											sprites[1].animId = 47;
											TileMap.levelFlagDefaults[stage2 - 1][5] = true;
											Item.tileData[stage2 - 1][5][3] = 0;
											sprites[1].lockedDirection = 0;
											map.setupLevel(stage2);

											sprites[1].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][6][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][6][2]) {
									if (map.things[Item.frameData[3][24][6]][Item.frameData[3][24][7] + 1] != 19) {
										if (Item.tileData[stage2 - 1][6][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 47;
												// Index 6 is written here, so the stage-4 row of
												// levelFlagDefaults needs at least seven entries.
												TileMap.levelFlagDefaults[stage2 - 1][6] = true;
												Item.tileData[stage2 - 1][6][3] = 0;
												sprites[1].lockedDirection = 0;
												map.setupLevel(stage2);

												sprites[1].say(storyLines[1]);
											}
										}
									}
								} else {
									if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][11][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][11][2]) {
										if (Item.tileData[stage2 - 1][11][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 2;
												sprites[1].animationLooped = false;
												sprites[1].animId = 56;
												Item.tileData[stage2 - 1][11][3] = 2;
												sprites[1].lockedDirection = 11;

												sprites[1].say(storyLines[24]);
												sprites[1].updateTimers();
											}
										}

										else if (Item.tileData[stage2 - 1][11][3] == 0) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 47;
												Item.tileData[stage2 - 1][11][3] = 2;
												sprites[1].lockedDirection = 11;

												sprites[1].say(storyLines[6]);
											}
										}
									} else {
										if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][12][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][12][2]) {
											if (Item.tileData[stage2 - 1][12][3] == 1) {
												if (sprites[1].state == 1) {
													sprites[1].state = 2;
													sprites[1].animationLooped = false;
													sprites[1].animId = 56;
													Item.tileData[stage2 - 1][12][3] = 2;
													sprites[1].lockedDirection = 11;

													sprites[1].say(storyLines[24]);
													sprites[1].updateTimers();
												}
											} else if (Item.tileData[stage2 - 1][12][3] == 0) {
												if (sprites[1].state == 1) {
													sprites[1].state = 0;
													sprites[1].animationLooped = false;
													sprites[1].animId = 47;
													Item.tileData[stage2 - 1][12][3] = 2;
													sprites[1].lockedDirection = 11;

													sprites[1].say(storyLines[6]);
												}
											}
										} else {
											if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][7][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][7][2]) {
												if (Item.tileData[stage2 - 1][7][3] == 1) {
													if (sprites[1].state == 1) {
														sprites[1].state = 2;
														sprites[1].animationLooped = false;
														sprites[1].animId = 57;
														Item.tileData[stage2 - 1][7][3] = 2;
														sprites[1].lockedDirection = 9;

														sprites[1].say(storyLines[27]);
														sprites[1].updateTimers();
													}
												}

												else if (Item.tileData[stage2 - 1][7][3] == 0) {
													if (sprites[1].state == 1) {
														sprites[1].state = 0;
														sprites[1].animationLooped = false;
														sprites[1].animId = 47;
														Item.tileData[stage2 - 1][7][3] = 2;
														sprites[1].lockedDirection = 9;

														sprites[1].say(storyLines[12]);
													}
												}
											} else {
												if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][15][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][15][2]) {
													if (Item.tileData[stage2 - 1][15][3] == 1) {
														if (sprites[1].state == 1) {
															sprites[1].state = 2;
															sprites[1].animationLooped = false;
															sprites[1].animId = 61;
															Item.tileData[stage2 - 1][15][3] = 2;
															sprites[1].lockedDirection = 5;

															sprites[1].say(storyLines[29]);
															sprites[1].updateTimers();
														}
													}

													else if (Item.tileData[stage2 - 1][15][3] == 0) {
														if (sprites[1].state == 1) {
															sprites[1].state = 0;
															sprites[1].animationLooped = false;
															sprites[1].animId = 47;
															Item.tileData[stage2 - 1][15][3] = 2;
															sprites[1].lockedDirection = 5;

															sprites[1].say(storyLines[4]);
														}
													}
												} else {
													if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][14][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][14][2]) {
														if (Item.tileData[stage2 - 1][14][3] == 1) {
															if (sprites[1].state == 1) {
																sprites[1].state = 2;
																sprites[1].animationLooped = false;
																sprites[1].animId = 55;
																Item.tileData[stage2 - 1][14][3] = 2;
																sprites[1].lockedDirection = 6;

																sprites[1].say(storyLines[26]);
																sprites[1].updateTimers();
															}
														}

														else if (Item.tileData[stage2 - 1][14][3] == 0) {
															if (sprites[1].state == 1) {
																sprites[1].state = 0;
																sprites[1].animationLooped = false;
																sprites[1].animId = 49;
																Item.tileData[stage2 - 1][14][3] = 2;
																sprites[1].lockedDirection = 6;

																sprites[1].say(storyLines[8]);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

				// Rows 13 and 16 are tested separately after the chain, so each can fire in the
				// same call as a chain row that shares its tile.
				if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][13][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][13][2]) {
					if (Item.tileData[stage2 - 1][13][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 58;
							Item.tileData[stage2 - 1][13][3] = 2;
							sprites[1].lockedDirection = 4;

							sprites[1].say(storyLines[25]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[stage2 - 1][13][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 48;
							Item.tileData[stage2 - 1][13][3] = 2;
							sprites[1].lockedDirection = 4;

							sprites[1].say(storyLines[5]);
						}
					}
				}

				// Row 16 is read here, so tileData for stage 4 needs at least 17 rows, each with
				// at least four entries.
				if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][16][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][16][2]) {
					if (Item.tileData[stage2 - 1][16][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 63;
							Item.tileData[stage2 - 1][16][3] = 2;
							sprites[1].lockedDirection = 3;
							initLevelBlocks();

							sprites[1].say(storyLines[28]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[stage2 - 1][16][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 48;
							Item.tileData[stage2 - 1][16][3] = 2;
							sprites[1].lockedDirection = 3;

							sprites[1].say(storyLines[0]);
						}
					}
				}
			}

			// Sprite 2 is handled after sprite 1 and sprite 3 after sprite 2. Each one sees the
			// flags and level left by the ones before it in this call.
			if (sprites[2] != null) {
				if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][4][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][4][2]) {
					if (map.things[Item.frameData[3][31][6]][Item.frameData[3][31][7] + 1] != 19) {
						if (Item.tileData[stage2 - 1][4][3] == 1) {
							if (sprites[2].state == 1) {
								sprites[2].state = 0;
								sprites[2].animationLooped = false;
								sprites[2].animId = 39;
								TileMap.levelFlagDefaults[stage2 - 1][4] = true;
								Item.tileData[stage2 - 1][4][3] = 0;
								sprites[2].lockedDirection = 0;
								map.setupLevel(stage2);

								sprites[2].say(storyLines[1]);
							}
						}
					}
				} else {
					if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][3][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][3][2]) {
						if (map.things[Item.frameData[3][38][6]][Item.frameData[3][38][7] + 1] != 19) {
							if (Item.tileData[stage2 - 1][3][3] == 1) {
								if (sprites[2].state == 1) {
									sprites[2].state = 0;
									sprites[2].animationLooped = false;
									sprites[2].animId = 37;
									TileMap.levelFlagDefaults[stage2 - 1][3] = true;
									Item.tileData[stage2 - 1][3][3] = 0;
									sprites[2].lockedDirection = 0;
									map.setupLevel(stage2);

									sprites[2].say(storyLines[1]);
								}
							}
						}
					} else {
						if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][5][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][5][2]) {
							if (map.things[Item.frameData[3][22][6]][Item.frameData[3][22][7] + 1] != 19) {
								if (Item.tileData[stage2 - 1][5][3] == 1) {
									if (sprites[2].state == 1) {
										sprites[2].state = 0;
										sprites[2].animationLooped = false;
										sprites[2].animId = 37;
										TileMap.levelFlagDefaults[stage2 - 1][5] = true;
										Item.tileData[stage2 - 1][5][3] = 0;
										sprites[2].lockedDirection = 0;
										map.setupLevel(stage2);

										sprites[2].say(storyLines[1]);
									}
								}
							}
						} else {
							if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][6][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][6][2]) {
								if (map.things[Item.frameData[3][24][6]][Item.frameData[3][24][7] + 1] != 19) {
									if (Item.tileData[stage2 - 1][6][3] == 1) {
										if (sprites[2].state == 1) {
											sprites[2].state = 0;
											sprites[2].animationLooped = false;
											sprites[2].animId = 37;
											TileMap.levelFlagDefaults[stage2 - 1][6] = true;
											Item.tileData[stage2 - 1][6][3] = 0;
											sprites[2].lockedDirection = 0;
											map.setupLevel(stage2);

											sprites[2].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][11][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][11][2]) {
									if (Item.tileData[stage2 - 1][11][3] == 1) {
										if (sprites[2].state == 1) {
											sprites[2].state = 2;
											sprites[2].animationLooped = false;
											sprites[2].animId = 45;
											Item.tileData[stage2 - 1][11][3] = 2;
											sprites[2].lockedDirection = 11;

											sprites[2].say(storyLines[21]);
											sprites[2].updateTimers();
										}
									} else if (Item.tileData[stage2 - 1][11][3] == 0) {
										if (sprites[2].state == 1) {
											sprites[2].state = 0;
											sprites[2].animationLooped = false;
											sprites[2].animId = 37;
											Item.tileData[stage2 - 1][11][3] = 2;
											sprites[2].lockedDirection = 11;

											sprites[2].say(storyLines[6]);
										}
									}
								} else {
									if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][12][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][12][2]) {
										if (Item.tileData[stage2 - 1][12][3] == 1) {
											if (sprites[2].state == 1) {
												sprites[2].state = 2;
												sprites[2].animationLooped = false;
												sprites[2].animId = 45;
												Item.tileData[stage2 - 1][12][3] = 2;
												sprites[2].lockedDirection = 11;

												sprites[2].say(storyLines[21]);
												sprites[2].updateTimers();
											}
										} else if (Item.tileData[stage2 - 1][12][3] == 0) {
											if (sprites[2].state == 1) {
												sprites[2].state = 0;
												sprites[2].animationLooped = false;
												sprites[2].animId = 37;
												Item.tileData[stage2 - 1][12][3] = 2;
												sprites[2].lockedDirection = 11;

												sprites[2].say(storyLines[6]);
											}
										}
									} else {
										if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][7][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][7][2]) {
											if (Item.tileData[stage2 - 1][7][3] == 1) {
												if (sprites[2].state == 1) {
													sprites[2].state = 2;
													sprites[2].animationLooped = false;
													sprites[2].animId = 45;
													Item.tileData[stage2 - 1][7][3] = 2;
													sprites[2].lockedDirection = 9;

													sprites[2].say(storyLines[21]);
													sprites[2].updateTimers();
												}
											}

											else if (Item.tileData[stage2 - 1][7][3] == 0) {
												if (sprites[2].state == 1) {
													sprites[2].state = 0;
													sprites[2].animationLooped = false;
													sprites[2].animId = 37;
													Item.tileData[stage2 - 1][7][3] = 2;
													sprites[2].lockedDirection = 9;

													sprites[2].say(storyLines[12]);
												}
											}
										} else {
											if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][15][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][15][2]) {
												if (Item.tileData[stage2 - 1][15][3] == 1) {
													if (sprites[2].state == 1) {
														sprites[2].state = 2;
														sprites[2].animationLooped = false;
														sprites[2].animId = 45;
														Item.tileData[stage2 - 1][15][3] = 2;
														sprites[2].lockedDirection = 5;

														sprites[2].say(storyLines[21]);
														sprites[2].updateTimers();
													}
												}

												else if (Item.tileData[stage2 - 1][15][3] == 0) {
													if (sprites[2].state == 1) {
														sprites[2].state = 0;
														sprites[2].animationLooped = false;
														sprites[2].animId = 37;
														Item.tileData[stage2 - 1][15][3] = 2;
														sprites[2].lockedDirection = 5;

														sprites[2].say(storyLines[4]);
													}
												}
											} else {
												if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][14][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][14][2]) {
													if (Item.tileData[stage2 - 1][14][3] == 1) {
														if (sprites[2].state == 1) {
															sprites[2].state = 2;
															sprites[2].animationLooped = false;
															sprites[2].animId = 45;
															Item.tileData[stage2 - 1][14][3] = 2;
															sprites[2].lockedDirection = 6;

															sprites[2].say(storyLines[21]);
															sprites[2].updateTimers();
														}
													}

													else if (Item.tileData[stage2 - 1][14][3] == 0) {
														if (sprites[2].state == 1) {
															sprites[2].state = 0;
															sprites[2].animationLooped = false;
															sprites[2].animId = 39;
															Item.tileData[stage2 - 1][14][3] = 2;
															sprites[2].lockedDirection = 6;

															sprites[2].say(storyLines[8]);
														}
													}
												} else {
													if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][13][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][13][2]) {
														if (Item.tileData[stage2 - 1][13][3] == 1) {
															if (sprites[2].state == 1) {
																sprites[2].state = 2;
																sprites[2].animationLooped = false;
																sprites[2].animId = 45;
																Item.tileData[stage2 - 1][13][3] = 2;
																sprites[2].lockedDirection = 4;

																sprites[2].say(storyLines[21]);
																sprites[2].updateTimers();
															}
														}

														else if (Item.tileData[stage2 - 1][13][3] == 0) {
															if (sprites[2].state == 1) {
																sprites[2].state = 0;
																sprites[2].animationLooped = false;
																sprites[2].animId = 38;
																Item.tileData[stage2 - 1][13][3] = 2;
																sprites[2].lockedDirection = 4;

																sprites[2].say(storyLines[5]);
															}
														}
													} else {
														if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][16][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][16][2]) {
															if (Item.tileData[stage2 - 1][16][3] == 1) {
																if (sprites[2].state == 1) {
																	sprites[2].state = 2;
																	sprites[2].animationLooped = false;
																	sprites[2].animId = 45;
																	Item.tileData[stage2 - 1][16][3] = 2;
																	sprites[2].lockedDirection = 3;
																	initLevelBlocks();

																	sprites[2].say(storyLines[21]);
																	sprites[2].updateTimers();
																}
															}

															else if (Item.tileData[stage2 - 1][16][3] == 0) {
																if (sprites[2].state == 1) {
																	sprites[2].state = 0;
																	sprites[2].animationLooped = false;
																	sprites[2].animId = 38;
																	Item.tileData[stage2 - 1][16][3] = 2;
																	sprites[2].lockedDirection = 3;

																	sprites[2].say(storyLines[0]);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			if (sprites[3] != null) {
				if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][5][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][5][2]) {
					if (map.things[Item.frameData[3][22][6]][Item.frameData[3][22][7] + 1] != 19) {
						// Here the flag and state tests are joined in one condition. It behaves
						// the same as the nested form used for the other sprites.
						if (Item.tileData[stage2 - 1][5][3] == 1 && sprites[3].state == 1) {
							sprites[3].state = 0;
							sprites[3].animationLooped = false;
							sprites[3].animId = 37;
							TileMap.levelFlagDefaults[stage2 - 1][5] = true;
							Item.tileData[stage2 - 1][5][3] = 0;
							sprites[3].lockedDirection = 0;
							map.setupLevel(stage2);

							sprites[3].say(storyLines[1]);
						}
					}
				} else {
					if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][6][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][6][2]) {
						if (map.things[Item.frameData[3][24][6]][Item.frameData[3][24][7] + 1] != 19) {
							if (Item.tileData[stage2 - 1][6][3] == 1 && sprites[3].state == 1) {
								sprites[3].state = 0;
								sprites[3].animationLooped = false;
								sprites[3].animId = 37;
								TileMap.levelFlagDefaults[stage2 - 1][6] = true;
								Item.tileData[stage2 - 1][6][3] = 0;
								sprites[3].lockedDirection = 0;
								map.setupLevel(stage2);

								sprites[3].say(storyLines[1]);
							}
						}
					} else {
						if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][0][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][0][2]) {
							if (map.things[Item.frameData[3][8][6]][Item.frameData[3][8][7] + 1] != 19) {
								if (Item.tileData[stage2 - 1][0][3] == 1 && sprites[3].state == 1) {
									sprites[3].state = 0;
									sprites[3].animationLooped = false;
									sprites[3].animId = 37;
									TileMap.levelFlagDefaults[stage2 - 1][0] = true;
									Item.tileData[stage2 - 1][0][3] = 0;
									sprites[3].lockedDirection = 0;
									map.setupLevel(stage2);

									sprites[3].say(storyLines[1]);
								}
							}
						} else {
							if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][1][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][1][2]) {
								if (map.things[Item.frameData[3][3][6]][Item.frameData[3][3][7] + 1] != 19) {
									if (Item.tileData[stage2 - 1][1][3] == 1 && sprites[3].state == 1) {
										sprites[3].state = 0;
										sprites[3].animationLooped = false;
										sprites[3].animId = 37;
										TileMap.levelFlagDefaults[stage2 - 1][1] = true;
										Item.tileData[stage2 - 1][1][3] = 0;
										sprites[3].lockedDirection = 0;
										map.setupLevel(stage2);

										sprites[3].say(storyLines[1]);
									}
								}
							} else {
								if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][7][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][7][2]) {
									if (Item.tileData[stage2 - 1][7][3] == 1) {
										if (sprites[3].state == 1) {
											sprites[3].state = 2;
											sprites[3].animationLooped = false;
											sprites[3].animId = 45;
											Item.tileData[stage2 - 1][7][3] = 2;
											sprites[3].lockedDirection = 9;

											sprites[3].say(storyLines[21]);
											sprites[3].updateTimers();
										}
									}

									else if (Item.tileData[stage2 - 1][7][3] == 0) {
										if (sprites[3].state == 1) {
											sprites[3].state = 0;
											sprites[3].animationLooped = false;
											sprites[3].animId = 37;
											Item.tileData[stage2 - 1][7][3] = 2;
											sprites[3].lockedDirection = 9;

											sprites[3].say(storyLines[12]);
										}
									}
								} else {
									if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][9][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][9][2]) {
										if (Item.tileData[stage2 - 1][9][3] == 1) {
											if (sprites[3].state == 1) {
												sprites[3].state = 2;
												sprites[3].animationLooped = false;
												sprites[3].animId = 45;
												Item.tileData[stage2 - 1][9][3] = 2;
												sprites[3].lockedDirection = 4;

												sprites[3].say(storyLines[21]);
												sprites[3].updateTimers();
											}
										} else if (Item.tileData[stage2 - 1][9][3] == 0) {
											if (sprites[3].state == 1) {
												sprites[3].state = 0;
												sprites[3].animationLooped = false;
												sprites[3].animId = 38;
												Item.tileData[stage2 - 1][9][3] = 2;
												sprites[3].lockedDirection = 4;

												sprites[3].say(storyLines[6]);
											}
										}
									} else {
										if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][10][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][10][2]) {
											if (Item.tileData[stage2 - 1][10][3] == 1) {
												if (sprites[3].state == 1) {
													sprites[3].state = 2;
													sprites[3].animationLooped = false;
													sprites[3].animId = 45;
													Item.tileData[stage2 - 1][10][3] = 2;
													sprites[3].lockedDirection = 4;

													sprites[3].say(storyLines[21]);
													sprites[3].updateTimers();
												}
											}

											else if (Item.tileData[stage2 - 1][10][3] == 0) {
												if (sprites[3].state == 1) {
													sprites[3].state = 0;
													sprites[3].animationLooped = false;
													sprites[3].animId = 38;
													Item.tileData[stage2 - 1][10][3] = 2;
													sprites[3].lockedDirection = 4;

													sprites[3].say(storyLines[6]);
												}
											}
										} else {
											if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][8][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][8][2]) {
												// For sprite 3 on this stage, row 8 reacts to flag 3
												// and sends it to 2, the same as sprite 1 does in
												// stage 3.
												if (Item.tileData[stage2 - 1][8][3] == 3) {
													if (sprites[3].state == 1) {
														sprites[3].state = 2;
														sprites[3].animationLooped = false;
														sprites[3].animId = 33;
														Item.tileData[stage2 - 1][8][3] = 2;
														sprites[3].lockedDirection = 12;

														sprites[3].say(storyLines[21]);
														sprites[3].updateTimers();
													}
												}

												else if (Item.tileData[stage2 - 1][8][3] == 0) {
													if (sprites[3].state == 1) {
														sprites[3].state = 0;
														sprites[3].animationLooped = false;
														sprites[3].animId = 24;
														Item.tileData[stage2 - 1][8][3] = 2;
														sprites[3].lockedDirection = 12;

														sprites[3].say(storyLines[11]);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Reset tiles with flag 2 up to the first tile a living sprite stands on
			for (byte i = 0; i < Item.tileData[stage2 - 1].length; i++) {
				// The scan stops at the first row any living sprite stands on. With all three
				// alive, any of their tiles stops it. With sprite 1 gone, sprites 2 and 3 count.
				// With sprite 2 gone, sprites 1 and 3 count. With only sprite 3 gone, sprites 1
				// and 2 count.
				if (sprites[1].health > 0 && sprites[2].health > 0 && sprites[3].health > 0) {
					if ((sprites[1].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][i][2])
							|| (sprites[2].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][i][2])) {
						break;
					} else {
						if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[stage2 - 1][i][3] == 2) {
								Item.tileData[stage2 - 1][i][3] = 0;
							}
						}
					}
				} else if (sprites[1].health <= 0) {
					if (sprites[2].health > 0 && sprites[3].health > 0) {
						if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
							break;
						} else {
							if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[stage2 - 1][i][3] == 2) {
									Item.tileData[stage2 - 1][i][3] = 0;
								}
							}
						}
					} else {
						// Reached when sprite 1 and at least one of sprites 2 and 3 are gone, so
						// only the remaining sprite's tile stops the scan. If both are gone, both
						// checks run and either of their tiles still stops it.
						if (sprites[2].health <= 0) {
							if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[stage2 - 1][i][3] == 2) {
									Item.tileData[stage2 - 1][i][3] = 0;
								}
							}
						}

						if (sprites[3].health <= 0) {
							if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[stage2 - 1][i][3] == 2) {
									Item.tileData[stage2 - 1][i][3] = 0;
								}
							}
						}
					}
				} else if (sprites[2].health <= 0) {
					if (sprites[1].health > 0 && sprites[3].health > 0) {
						if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
							break;
						} else {
							if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[stage2 - 1][i][3] == 2) {
									Item.tileData[stage2 - 1][i][3] = 0;
								}
							}
						}
					} else {
						if (sprites[1].health <= 0) {
							if (sprites[3].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[3].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[stage2 - 1][i][3] == 2) {
									Item.tileData[stage2 - 1][i][3] = 0;
								}
							}
						}

						// Reached only when sprite 1 is alive and sprites 2 and 3 are gone, so
						// sprite 1's tile alone stops the scan.
						if (sprites[3].health <= 0) {
							if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[stage2 - 1][i][3] == 2) {
									Item.tileData[stage2 - 1][i][3] = 0;
								}
							}
						}
					}
				} else if (sprites[1].health > 0 && sprites[2].health > 0) {
					if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
						break;
					} else {
						if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[stage2 - 1][i][3] == 2) {
								Item.tileData[stage2 - 1][i][3] = 0;
							}
						}
					}
				} else {
					if (sprites[1].health <= 0) {
						if (sprites[2].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[2].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[stage2 - 1][i][3] == 2) {
								Item.tileData[stage2 - 1][i][3] = 0;
							}
						}
					}

					if (sprites[2].health <= 0) {
						if (sprites[1].posX / 16 == Item.tileData[stage2 - 1][i][1] && sprites[1].posY / 16 == Item.tileData[stage2 - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[stage2 - 1][i][3] == 2) {
								Item.tileData[stage2 - 1][i][3] = 0;
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
