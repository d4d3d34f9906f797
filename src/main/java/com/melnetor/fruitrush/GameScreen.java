/*
 * Runs one board of a ball-dropping physics game on libGDX: create loads textures and builds fixed
 * meshes once, then each render call advances the PhysicsWorld in fixed 0.01 s steps and draws a
 * tiled background, then pegs, levers and balls. A shot moves through ShotState values held in
 * state. Every change goes through setState, which reports it to the UiConnector and, when a ball
 * is released, snapshots the world into pendingState so restartFromPending can rebuild the world
 * from that point. create must run before render, launchBallAt or the edge queries, because world
 * and camera are first set there.
 */
package com.melnetor.fruitrush;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.melnetor.fruitrush.body.BallBody;

	public class GameScreen implements ApplicationListener, InputProcessor, BodyListener {
		/**
		 * Scratch vector shared by launchBallAt and getBoardEdges; each call overwrites it, so a
		 * value read from it is only valid until the next such call.
		 */
		Vector3 touchPoint = new Vector3();
		Vector2 tempVector = new Vector2();
		
		private static final Color[] ballColors = {Color.GREEN, Color.RED, Color.YELLOW};
		/**
		 * Indexed by BallBody id in drawBodies, so every ball id must be 0, 1 or 2.
		 */
		private Texture[] ballTextures = new Texture[3];
		private Mesh ballMesh;
		private Mesh topLeftMesh;
		private Mesh topRightMesh;
		private Mesh bottomLeftMesh;
		private Mesh bottomRightMesh;
		/**
		 * One hub mesh per lever, used by index in drawBodies, so a level can draw at most 14
		 * levers.
		 */
		private Mesh[] sparkMeshes = new Mesh[14];
		/**
		 * One mesh per peg, used by index in drawBodies, so a level can draw at most 32 pegs.
		 */
		private Mesh[] segmentMeshes = new Mesh[32];
		
		private Camera camera;
		private Texture bubbleTexture;
		private Texture steelTexture;
		private Texture steelSmallTexture;
		private Texture backgroundTexture;
		private float[] vertices;
		private SpriteBatch batch;
		
		private int columns;
		private int rows;
		private float tileWidth;
		private float tileHeight;
		private boolean shadowsEnabled =true;
		private BitmapFont font;
		public PhysicsWorld world;
		private UiConnector listener;
		private ContactEvents shotController;
		private boolean showHud = true;
		public ShotState state;
		/**
		 * Snapshot taken at the moment of release, before the new ball is created, and used by
		 * restartFromPending.
		 */
		private GameTurn pendingState;
		/**
		 * The field is assigned before captureState runs, so a snapshot taken on release records
		 * BALL_RELEASED. The two settled states recurse into IDLE at once, so the listener
		 * receives two events in order, for example BLOCKED_AFTER_BALL_RELEASEDX and then IDLE.
		 */
		private void setState(ShotState state){
			this.state = state;
			listener.sendEvent(state);
			if(state == ShotState.BALL_RELEASED){
				pendingState = captureState();
			}
			if (state == ShotState.STABLE_AFTER_BALL_RELEASEDX || state == ShotState.BLOCKED_AFTER_BALL_RELEASEDX){
				setState(ShotState.IDLE);
			}
		}

		/**
		 * The old world is disposed before the new one is built. With a snapshot, the saved
		 * ShotState is restored through setState, so a BALL_RELEASED snapshot takes a fresh
		 * pendingState from the new world at once.
		 */
		private void startLevel(){
			if(world != null){
				world.dispose();
			}
			world = new PhysicsWorld(this, shotController, initialState);
			if(initialState != null){
				setState(initialState.getState());
			} else {
				setState(ShotState.IDLE);
			}
		}
		/**
		 * With no world yet, the returned turn holds only the current ShotState.
		 */
		public GameTurn captureState() {
			GameTurn gt = new GameTurn();
			if (world != null){
				world.syncState(gt);
			}
			gt.setState(state);
			return gt;
		}
		/**
		 * Rebuilds from the last release snapshot. Before any ball has been released, pendingState
		 * is still null and startLevel takes its empty-level path with IDLE.
		 */
		public void restartFromPending() {
			initialState = pendingState;
			startLevel();			
		}
		
		/**
		 * Uses the SpriteBatch's own projection, which by default is in screen pixels, not the
		 * world camera. The grid counts from create are rounded up, so the last row and column may
		 * run past the screen edge.
		 */
		private void drawTiledBackground(){
			batch.begin();
			float y = 0;
			for(int j=0; j<rows; j++){
				float x = 0;
				for(int i=0;i<columns; i++){
					batch.draw(backgroundTexture, x, y, tileWidth, tileHeight);
					x += tileWidth;
				}
				y += tileHeight;
			}
			batch.end();
		}
		private boolean running;
		private int stepCounter;
		public boolean fastMode;
		
		/**
		 * Only stores its arguments. No world, camera or texture exists until create runs.
		 */
		public GameScreen(GameTurn initialState, UiConnector listener, ContactEvents shotController, boolean fastMode){
			this.initialState = initialState;
			this.listener = listener;
			this.shotController = shotController;
			this.fastMode = fastMode;
			this.running = true;
			
		}
		
		/**
		 * Each body is drawn inside its own push/pop pair, so one body's translate and rotate
		 * never leak into the next. Box2D angles are in radians and are turned into the degrees
		 * glRotatef expects by the factor 57.295776.
		 */
		private void drawBodies(){
			GL10 gl = Gdx.graphics.getGL10();
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_LINE_SMOOTH );
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			camera.apply(Gdx.gl10);
			gl.glClearColor(0, 0, 0, 0);

			
//draw solid objects
			steelTexture.bind();
			// Pegs use no rotation, only their stored position, and peg i uses segment mesh i,
			// which has its own slice of the steel texture.
			for(int i=0; i<world.getPegs().size(); i++){
				gl.glPushMatrix();
				Vector2 pos = world.getPegs().get(i);
				gl.glTranslatef(pos.x, pos.y, 0);
				segmentMeshes[i].render(GL10.GL_TRIANGLES);
				gl.glPopMatrix();
				
			}
			for(int i=0; i<world.getLevers().size(); i++){
				// glColor persists across draws, so the lever body is tinted to 65% alpha here and
				// reset to opaque below, before the hub is drawn.
				gl.glColor4f(1, 1, 1, 0.65f);
				bubbleTexture.bind();

				
				gl.glPushMatrix();
				Body body = world.getLevers().get(i);
				Vector2 pos = body.getPosition();
				float angle = body.getAngle() * 57.295776f;
			
				gl.glTranslatef(pos.x, pos.y, 0.0f);
				gl.glRotatef(angle, 0, 0, 1);
				bottomLeftMesh.render(GL10.GL_TRIANGLE_FAN);
				topRightMesh.render(GL10.GL_TRIANGLE_FAN);
				// The outline meshes trace the same edges as the filled fans, as line loops
				// instead of triangle fans.
				if(shadowsEnabled){
					topLeftMesh.render(GL10.GL_LINE_LOOP);
					bottomRightMesh.render(GL10.GL_LINE_LOOP);
				}
				
				gl.glColor4f(1, 1, 1, 1f);

				steelSmallTexture.bind();

				sparkMeshes[i].render(GL10.GL_TRIANGLE_FAN);
				gl.glPopMatrix();
			}
			
			for(int i=0; i<world.getBalls().size(); i++){
				gl.glPushMatrix();
				Body body = world.getBalls().get(i);
				// Every ball body is assumed to carry BallBody user data; its id picks the ball
				// texture.
				BallBody userData = (BallBody)body.getUserData();
				Texture texture = ballTextures[userData.getId()];
				texture.bind();
				Vector2 pos = body.getPosition();
				float angle = body.getAngle() * 57.295776f;
				gl.glTranslatef(pos.x, pos.y, 0.0f);
				gl.glRotatef(angle, 0, 0, 1);
				ballMesh.render(GL10.GL_TRIANGLE_FAN);
				if(shadowsEnabled){
					ballMesh.render(GL10.GL_LINE_LOOP);
				}
				gl.glPopMatrix();
			}
			
		}
		@Override
		public void create() {
			
	//Load assets
			FileHandle backgroundTextureFile = Gdx.files.internal("data/bluestripesdark.jpg");
			
			backgroundTexture = new Texture(backgroundTextureFile);

			// Tiles are drawn at the texture's pixel size. For example, a 256 px tile on a 480 px
			// wide screen gives ceil(1.875) = 2 columns.
			tileWidth = backgroundTexture.getWidth();
			tileHeight = backgroundTexture.getHeight();
			
			columns = (int)Math.ceil(Gdx.graphics.getWidth() / tileWidth);
			rows = (int)Math.ceil(Gdx.graphics.getHeight() / tileHeight);
			
			
			ballTextures[0] = new Texture(Gdx.files.internal("data/tex_ball_green_128.jpg"));
			// The ball textures are clamped because the ball mesh's texture coordinates stay
			// within 0..1. The steel and bubble textures below repeat because peg and lever
			// coordinates run well past 1.
			ballTextures[0].setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
			ballTextures[0].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			ballTextures[1] = new Texture(Gdx.files.internal("data/tex_ball_red_128.jpg"));
			ballTextures[1].setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
			ballTextures[1].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			ballTextures[2] = new Texture(Gdx.files.internal("data/tex_ball_yellow_128.jpg"));
			ballTextures[2].setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
			ballTextures[2].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			bubbleTexture  = new Texture(Gdx.files.internal("data/bubble.jpg"));
			bubbleTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
			bubbleTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			steelSmallTexture  = new Texture(Gdx.files.internal("data/tex_steel_32.jpg"));
			steelSmallTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
			steelSmallTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			steelTexture  = new Texture(Gdx.files.internal("data/tex_steel_512.jpg"));
			steelTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
			steelTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
								
			// Each hub is a hexagon of radius 0.0435 world units, with vertices every 60 degrees.
			// x uses sin and y uses cos, so the first vertex is straight up. The texture centre is
			// shifted by 0.0435 per index, so each lever shows a different patch of steel.
			for(int i=0; i<sparkMeshes.length; i++){
			    sparkMeshes[i] = new Mesh(true, 7, 0, //7 vertices, 1 triangle fan
						             new VertexAttribute(0, 3, "a_position"),
						             new VertexAttribute(3, 2, "a_texCoords")
					);
			    float [] verts = new float[6*5+1];
			    int v = 0; 
			    
			    final float scale = 0.0435f;
			    
			    for(int j=0; j<6; j++){	    	
			    	float radians = 0.017453292f * j * 360f / 6f;
			    	verts[v++] = (float)(Math.sin(radians) * scale);
			    	verts[v++] = (float)(Math.cos(radians) * scale);
			    	verts[v++] = 0;
			    	
			    	verts[v++] = 0.5f+0.0435f*i + 0.5f*(float)Math.sin(radians);
			    	verts[v++] = 0.5f+0.0435f*i + 0.5f*(float)Math.cos(radians);
			    }	    
			    sparkMeshes[i].setVertices(verts);
			}
	//setup shadow meshes			
			
			float inset = 1f;
			// The inner arcs have radius 1 around (-1.1, 0). The outer arcs have radius 2.83
			// around (-2.93, 0). Angles are in degrees measured clockwise from +y, because
			// computeArc uses sin for x and cos for y.
			float outset = 2.83f * inset;
			float outsetCenterX = -outset - 0.1f;
			
			float[] wallLeftShadowBottomPoints = computeArc(-inset - 0.1f, 0, inset, 173f, 160f);
			float[] wallLeftBottomPoints = computeArc(-inset - 0.1f, 0, inset, 160f, 148f);			
			float[] wallLeftBottomPoints2 = computeArc(-inset - 0.1f, 0, inset, 148f, 136f);

			float[] wallLeftMiddlePoints = computeArc(-inset - 0.1f, 0, inset, 136f, 124f);			
			float[] wallLeftTopPoints = computeArc(-inset - 0.1f, 0, inset, 124f, 112f);			
			float[] wallLeftTopPoints2 = computeArc(-inset - 0.1f, 0, inset, 112f, 100f);
			
			float[] shadowRightTopPoints = computeArc(outsetCenterX, 0, outset, 40f, 47f);
			float[] shadowRightTopPoints2 = computeArc(outsetCenterX, 0, outset, 47f, 54f);			
			float[] wallRightTopPoints = computeArc(outsetCenterX, 0, outset, 54f, 61f);
			float[] wallRightTopPoints2 = computeArc(outsetCenterX, 0, outset, 61f, 68f);

			float[] wallRightMiddlePoints = computeArc(outsetCenterX, 0, outset, 68f, 75f);			
			float[] wallRightBottomPoints = computeArc(outsetCenterX, 0, outset, 75f, 82f);			
			float[] shadowRightBottomPoints = computeArc(outsetCenterX, 0, outset, 82f, 90f);

			// vertex layout: x, y, z, u, v
			topLeftMesh = new Mesh(true, 19, 0,
				             new VertexAttribute(0, 3, "a_position"),
				             new VertexAttribute(3, 2, "a_texCoords")
				);
			// Each vertex has five floats: x, y, z, u, v. u is x shifted by -outsetCenterX (+2.93)
			// and v equals y. The mirrored half negates only x, so each outline is symmetric about
			// the body's centre. This mesh has no centre vertex and is drawn as a line loop.
			vertices = new float[]{
					-1.1f, 2.4f, 0, -1.1f - outsetCenterX, 2.4f,
					-1.1f, 2.4f - 0.2f, 0, -1.1f - outsetCenterX, 2.4f - 0.2f,
					shadowRightTopPoints[0], shadowRightTopPoints[1], 0, shadowRightTopPoints[0] - outsetCenterX, shadowRightTopPoints[1],
					wallRightTopPoints[0], wallRightTopPoints[1], 0, wallRightTopPoints[0] - outsetCenterX, wallRightTopPoints[1],
					wallRightTopPoints2[0], wallRightTopPoints2[1], 0, wallRightTopPoints2[0] - outsetCenterX, wallRightTopPoints2[1],
					wallRightMiddlePoints[0], wallRightMiddlePoints[1], 0, wallRightMiddlePoints[0] - outsetCenterX, wallRightMiddlePoints[1],
					wallRightBottomPoints[0], wallRightBottomPoints[1], 0, wallRightBottomPoints[0] - outsetCenterX, wallRightBottomPoints[1],
					shadowRightBottomPoints[0], shadowRightBottomPoints[1], 0, shadowRightBottomPoints[0] - outsetCenterX, shadowRightBottomPoints[1],
					shadowRightBottomPoints[2], shadowRightBottomPoints[3], 0, shadowRightBottomPoints[2] - outsetCenterX, shadowRightBottomPoints[3],
					-shadowRightBottomPoints[2], shadowRightBottomPoints[3], 0, -shadowRightBottomPoints[2] - outsetCenterX, shadowRightBottomPoints[3],
					-shadowRightBottomPoints[0], shadowRightBottomPoints[1], 0, -shadowRightBottomPoints[0] - outsetCenterX, shadowRightBottomPoints[1],
					-wallRightBottomPoints[0], wallRightBottomPoints[1], 0, -wallRightBottomPoints[0] - outsetCenterX, wallRightBottomPoints[1],
					-wallRightMiddlePoints[0], wallRightMiddlePoints[1], 0, -wallRightMiddlePoints[0] - outsetCenterX, wallRightMiddlePoints[1],
					-wallRightTopPoints2[0], wallRightTopPoints2[1], 0, -wallRightTopPoints2[0] - outsetCenterX, wallRightTopPoints2[1],
					-wallRightTopPoints[0], wallRightTopPoints[1], 0, -wallRightTopPoints[0] - outsetCenterX, wallRightTopPoints[1],
					-shadowRightTopPoints2[0], shadowRightTopPoints2[1], 0, -shadowRightTopPoints2[0] - outsetCenterX, shadowRightTopPoints2[1],
					-shadowRightTopPoints[0], shadowRightTopPoints[1], 0, -shadowRightTopPoints[0] - outsetCenterX, shadowRightTopPoints[1],
					1.1f, 2.4f - 0.2f, 0, 1.1f - outsetCenterX, 2.4f - 0.2f,
					1.1f, 2.4f, 0, 1.1f - outsetCenterX, 2.4f};			
			// Every float is scaled, texture coordinates included, so geometry and texture shrink
			// together. For example, the corner (-1.1, 2.4) becomes about (-0.1595, 0.348).
			for(int i=0; i<vertices.length; i++){
				vertices[i] = vertices[i] * 0.145f;
			}
			topLeftMesh.setVertices(vertices); 

			topRightMesh = new Mesh(true, 21, 0,
				             new VertexAttribute(0, 3, "a_position"),
				             new VertexAttribute(3, 2, "a_texCoords")
				);
			// A triangle fan: it starts at the centre vertex (0, 2.2) and ends by repeating the
			// second vertex (-1.1, 2.4), so the last wedge closes the shape.
			vertices = new float[]{
					0, 2.4f - 0.2f, 0, 0 - outsetCenterX, 2.4f - 0.2f,
					-1.1f, 2.4f, 0, -1.1f - outsetCenterX, 2.4f,
					-1.1f, 2.4f - 0.2f, 0, -1.1f - outsetCenterX, 2.4f - 0.2f,
					shadowRightTopPoints[0], shadowRightTopPoints[1], 0, shadowRightTopPoints[0] - outsetCenterX, shadowRightTopPoints[1],
					wallRightTopPoints[0], wallRightTopPoints[1], 0, wallRightTopPoints[0] - outsetCenterX, wallRightTopPoints[1],
					wallRightTopPoints2[0], wallRightTopPoints2[1], 0, wallRightTopPoints2[0] - outsetCenterX, wallRightTopPoints2[1],
					wallRightMiddlePoints[0], wallRightMiddlePoints[1], 0, wallRightMiddlePoints[0] - outsetCenterX, wallRightMiddlePoints[1],
					wallRightBottomPoints[0], wallRightBottomPoints[1], 0, wallRightBottomPoints[0] - outsetCenterX, wallRightBottomPoints[1],
					shadowRightBottomPoints[0], shadowRightBottomPoints[1], 0, shadowRightBottomPoints[0] - outsetCenterX, shadowRightBottomPoints[1],
					shadowRightBottomPoints[2], shadowRightBottomPoints[3], 0, shadowRightBottomPoints[2] - outsetCenterX, shadowRightBottomPoints[3],
					-shadowRightBottomPoints[2], shadowRightBottomPoints[3], 0, -shadowRightBottomPoints[2] - outsetCenterX, shadowRightBottomPoints[3],
					-shadowRightBottomPoints[0], shadowRightBottomPoints[1], 0, -shadowRightBottomPoints[0] - outsetCenterX, shadowRightBottomPoints[1],
					-wallRightBottomPoints[0], wallRightBottomPoints[1], 0, -wallRightBottomPoints[0] - outsetCenterX, wallRightBottomPoints[1],
					-wallRightMiddlePoints[0], wallRightMiddlePoints[1], 0, -wallRightMiddlePoints[0] - outsetCenterX, wallRightMiddlePoints[1],
					-wallRightTopPoints2[0], wallRightTopPoints2[1], 0, -wallRightTopPoints2[0] - outsetCenterX, wallRightTopPoints2[1],
					-wallRightTopPoints[0], wallRightTopPoints[1], 0, -wallRightTopPoints[0] - outsetCenterX, wallRightTopPoints[1],
					-shadowRightTopPoints2[0], shadowRightTopPoints2[1], 0, -shadowRightTopPoints2[0] - outsetCenterX, shadowRightTopPoints2[1],
					-shadowRightTopPoints[0], shadowRightTopPoints[1], 0, -shadowRightTopPoints[0] - outsetCenterX, shadowRightTopPoints[1],
					1.1f, 2.4f - 0.2f, 0, 1.1f - outsetCenterX, 2.4f - 0.2f,
					1.1f, 2.4f, 0, 1.1f - outsetCenterX, 2.4f,
					-1.1f, 2.4f, 0, -1.1f - outsetCenterX, 2.4f};
			for(int i=0; i<vertices.length; i++){
				vertices[i] = vertices[i] * 0.145f;
			}
			topRightMesh.setVertices(vertices); 

			bottomLeftMesh = new Mesh(true, 19, 0,
				             new VertexAttribute(0, 3, "a_position"),
				             new VertexAttribute(3, 2, "a_texCoords")
			);
			// Also a fan: the centre is (0, -1.0) and the closing vertex repeats (-1.1, -1.2). The
			// filled lever body is this lower fan together with topRightMesh.
			vertices = new float[]{
					0, -1.2f + 0.2f, 0, 0 - outsetCenterX, -1.2f + 0.2f,
					-1.1f, -1.2f, 0, -1.1f - outsetCenterX, -1.2f,
					-1.1f, -1.2f + 0.2f, 0, -1.1f - outsetCenterX, -1.2f + 0.2f,
					wallLeftShadowBottomPoints[0], wallLeftShadowBottomPoints[1], 0, wallLeftShadowBottomPoints[0] - outsetCenterX, wallLeftShadowBottomPoints[1],
					wallLeftBottomPoints2[0], wallLeftBottomPoints2[1], 0, wallLeftBottomPoints2[0] - outsetCenterX, wallLeftBottomPoints2[1],
					wallLeftMiddlePoints[0], wallLeftMiddlePoints[1], 0, wallLeftMiddlePoints[0] - outsetCenterX, wallLeftMiddlePoints[1],
					wallLeftTopPoints[0], wallLeftTopPoints[1], 0, wallLeftTopPoints[0] - outsetCenterX, wallLeftTopPoints[1],
					wallLeftTopPoints2[0], wallLeftTopPoints2[1], 0, wallLeftTopPoints2[0] - outsetCenterX, wallLeftTopPoints2[1],
					wallLeftTopPoints2[2], wallLeftTopPoints2[3], 0, wallLeftTopPoints2[2] - outsetCenterX, wallLeftTopPoints2[3],
					-wallLeftTopPoints2[2], wallLeftTopPoints2[3], 0, -wallLeftTopPoints2[2] - outsetCenterX, wallLeftTopPoints2[3],
					-wallLeftTopPoints2[0], wallLeftTopPoints2[1], 0, -wallLeftTopPoints2[0] - outsetCenterX, wallLeftTopPoints2[1],
					-wallLeftTopPoints[0], wallLeftTopPoints[1], 0, -wallLeftTopPoints[0] - outsetCenterX, wallLeftTopPoints[1],
					-wallLeftMiddlePoints[0], wallLeftMiddlePoints[1], 0, -wallLeftMiddlePoints[0] - outsetCenterX, wallLeftMiddlePoints[1],
					-wallLeftBottomPoints2[0], wallLeftBottomPoints2[1], 0, -wallLeftBottomPoints2[0] - outsetCenterX, wallLeftBottomPoints2[1],
					-wallLeftBottomPoints[0], wallLeftBottomPoints[1], 0, -wallLeftBottomPoints[0] - outsetCenterX, wallLeftBottomPoints[1],
					-wallLeftShadowBottomPoints[0], wallLeftShadowBottomPoints[1], 0, -wallLeftShadowBottomPoints[0] - outsetCenterX, wallLeftShadowBottomPoints[1],
					1.1f, -1.2f + 0.2f, 0, 1.1f - outsetCenterX, -1.2f + 0.2f,
					1.1f, -1.2f, 0, 1.1f - outsetCenterX, -1.2f,
					-1.1f, -1.2f, 0, -1.1f - outsetCenterX, -1.2f};
			for(int i=0; i<vertices.length; i++){
				vertices[i] = vertices[i] * 0.145f;
			}
			bottomLeftMesh.setVertices(vertices); 

			bottomRightMesh = new Mesh(true, 17, 0,
				             new VertexAttribute(0, 3, "a_position"),
				             new VertexAttribute(3, 2, "a_texCoords")
			);
			// The outline counterpart of bottomLeftMesh, without the centre and closing vertices,
			// drawn as a line loop when shadows are on.
			vertices = new float[]{
					-1.1f, -1.2f, 0, -1.1f - outsetCenterX, -1.2f,
					-1.1f, -1.2f + 0.2f, 0, -1.1f - outsetCenterX, -1.2f + 0.2f,
					wallLeftShadowBottomPoints[0], wallLeftShadowBottomPoints[1], 0, wallLeftShadowBottomPoints[0] - outsetCenterX, wallLeftShadowBottomPoints[1],
					wallLeftBottomPoints2[0], wallLeftBottomPoints2[1], 0, wallLeftBottomPoints2[0] - outsetCenterX, wallLeftBottomPoints2[1],
					wallLeftMiddlePoints[0], wallLeftMiddlePoints[1], 0, wallLeftMiddlePoints[0] - outsetCenterX, wallLeftMiddlePoints[1],
					wallLeftTopPoints[0], wallLeftTopPoints[1], 0, wallLeftTopPoints[0] - outsetCenterX, wallLeftTopPoints[1],
					wallLeftTopPoints2[0], wallLeftTopPoints2[1], 0, wallLeftTopPoints2[0] - outsetCenterX, wallLeftTopPoints2[1],
					wallLeftTopPoints2[2], wallLeftTopPoints2[3], 0, wallLeftTopPoints2[2] - outsetCenterX, wallLeftTopPoints2[3],
					-wallLeftTopPoints2[2], wallLeftTopPoints2[3], 0, -wallLeftTopPoints2[2] - outsetCenterX, wallLeftTopPoints2[3],
					-wallLeftTopPoints2[0], wallLeftTopPoints2[1], 0, -wallLeftTopPoints2[0] - outsetCenterX, wallLeftTopPoints2[1],
					-wallLeftTopPoints[0], wallLeftTopPoints[1], 0, -wallLeftTopPoints[0] - outsetCenterX, wallLeftTopPoints[1],
					-wallLeftMiddlePoints[0], wallLeftMiddlePoints[1], 0, -wallLeftMiddlePoints[0] - outsetCenterX, wallLeftMiddlePoints[1],
					-wallLeftBottomPoints2[0], wallLeftBottomPoints2[1], 0, -wallLeftBottomPoints2[0] - outsetCenterX, wallLeftBottomPoints2[1],
					-wallLeftBottomPoints[0], wallLeftBottomPoints[1], 0, -wallLeftBottomPoints[0] - outsetCenterX, wallLeftBottomPoints[1],
					-wallLeftShadowBottomPoints[0], wallLeftShadowBottomPoints[1], 0, -wallLeftShadowBottomPoints[0] - outsetCenterX, wallLeftShadowBottomPoints[1],
					1.1f, -1.2f + 0.2f, 0, 1.1f - outsetCenterX, -1.2f + 0.2f,
					1.1f, -1.2f, 0, 1.1f - outsetCenterX, -1.2f};
			for(int i=0; i<vertices.length; i++){
				vertices[i] = vertices[i] * 0.145f;
			}
			bottomRightMesh.setVertices(vertices); 
			
			// Each peg is a quad built from two triangles, 0.0377 wide and from y -0.2465 to
			// 0.754. Mesh i samples the texture from u = i*0.0754 to (i+1)*0.0754 and v = i*2.001
			// to (i+1)*2.001. For example, i = 1 covers u 0.0754..0.1508 and v 2.001..4.002, which
			// depends on the repeat wrap.
			for(int i=0; i<segmentMeshes.length; i++){
				segmentMeshes[i] = new Mesh(true, 6, 0, 
				             new VertexAttribute(0, 3, "a_position"),
				             new VertexAttribute(3, 2, "a_texCoords")
				);
				float segsize = 1.0005f * 2f;
				float texsize = 2f * (2f * 0.018849999f);
				vertices = new float[]{
						-0.018849999f, -0.2465f, 0, 
						i*texsize, i*segsize, 
						
						0.018849999f, -0.2465f, 0, 
						(i+1)*texsize, i*segsize, 
						
						0.018849999f, 0.75399995f, 0, 
						(i+1)*texsize, (i+1)*segsize, 
						
						-0.018849999f, -0.2465f, 0, 
						i*texsize, i*segsize, 
						
						0.018849999f, 0.75399995f, 0, 
						(i+1)*texsize, (i+1)*segsize, 
						
						-0.018849999f, 0.75399995f, 0, 
						texsize*i, segsize*(i+1)

					};
				segmentMeshes[i].setVertices(vertices); 
			}



	//setup ball mesh and camera			
			ballMesh = new Mesh(true, 25, 0, 
					             new VertexAttribute(0, 3, "a_position"),
					             new VertexAttribute(3, 2, "a_texCoords")
			);
			vertices = new float[24*5+1];
			
			int v = 0; 
			
			// The radius 0.116 equals the ball radius used in getBoardEdges. The 24 rim vertices
			// are 15 degrees apart, and the texture is mapped as the circle inscribed in the full
			// image.
			final float scale = 0.116f;
		    
		    for(int i=0; i<24; i++){	    	
		    	float radians = 0.017453292f * i * 360f / 24f;
		    	vertices[v++] = (float)(Math.sin(radians) * scale);
		    	vertices[v++] = (float)(Math.cos(radians) * scale);
		    	vertices[v++] = 0;
		    	
		    	vertices[v++] = 0.5f + 0.5f*(float)Math.sin(radians);
		    	vertices[v++] = 0.5f + 0.5f*(float)Math.cos(radians);
		    }
			ballMesh.setVertices(vertices);

			
			
			
			// The view is 2.8 by 4.2 world units. Centring it at y 2.1 shows x from -1.4 to 1.4
			// and y from 0 to 4.2, so dropped balls start at 4.026, just under the top edge.
			camera = new OrthographicCamera(2.8f, 4.2f);
			camera.position.set(0, 2.1f, 0);
			
			batch = new SpriteBatch();
	//setup ui
	
			font = new BitmapFont(Gdx.files.internal("data/arial15.fnt"), Gdx.files.internal("data/arial15.img"), false, true);
		    font.setColor(Color.RED);
		    
		    


//apply initialization		    
		    startLevel();
		    
			// The world is built first so that input and the listener's onStart never see a null
			// world.
			Gdx.input.setInputProcessor(this);
		    
		    listener.onStart();
		    

		}	


		// Returns the start and end points {x1, y1, x2, y2} of an arc around the given center.
		float[] computeArc(float centerX, float centerY, float radius, float angle1, float angle2){
			// The factor 0.017453292 turns degrees into radians.
			float x1 = centerX + (float)(Math.sin(0.017453292f * angle1)*radius);
			float y1 = centerY + (float)(Math.cos(0.017453292f * angle1) * radius);
			float x2 = centerX + (float)(Math.sin(0.017453292f * angle2)*radius);
			float y2 = centerY + (float)(Math.cos(0.017453292f * angle2) * radius);
			
			return new float[]{x1, y1, x2, y2};
			
		}
		
		
	    private GameTurn initialState;
		@Override
		public void resize(int width, int height) {
			
		}

		@Override
		public void render() {
			// The listener hears about the frame before any stepping or drawing.
			listener.onFrame();
			long startFrameNs = System.nanoTime();
//			Update the World
			if(running){
					// The world moves in fixed 0.01 s steps, as many as fit in the frame time,
					// clamped to 1..50. For example, delta 0.035 gives 3 steps and delta 0.6 gives
					// 50. Delta of exactly 0.01 or less gives 1.
					int iterations;
					float delta = Gdx.graphics.getDeltaTime();
			    	if(delta > 0.01f){
			    		iterations = (int)(delta / 0.01f);
			    	} else {
			    		iterations = 1;
			    	}
				if(iterations == 0){
					iterations = 1;
				} else if(iterations > 50) {
					iterations = 50;
				} 
				// The compound assignment truncates back to int, so 3 steps become 4 (4.5
				// truncated) and 1 step stays 1.
				if(fastMode){
					iterations *= 1.5;
				}
			    	
					for(int j=0; j<iterations; j++){
						world.step(0.01f /*timestep*/, 8/*velocity*/, 3/*position*/);
						stepCounter++;
					}
			    	// The counter counts physics steps, not frames, so finished bodies are removed
			    	// after more than 15 steps, however those steps are spread over frames.
			    	if(stepCounter > 15){
			    		stepCounter = 0;
			    		world.removeDoneBodies();
			    	}
					
			}
			
			
			GL10 gl = Gdx.graphics.getGL10();
			
			// The background and bodies are drawn every frame, even when stepping is paused.
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT); 

			camera.update(); // make sure the camera is current
			camera.apply(gl);
			
			drawTiledBackground();
			drawBodies();
			
			long frameTimeNs = System.nanoTime() - startFrameNs;
			// Targets 20 ms per frame and sleeps only if more than 5 ms remain. For example, an 8
			// ms frame sleeps 12 ms. Leftover nanoseconds are dropped by the millisecond division.
			long sleepNs = 20000000 - frameTimeNs;
			if(sleepNs > 5000000){
				try {
					Thread.sleep(sleepNs / 1000000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			

		}
	    

		@Override
		public boolean keyDown(int keycode) {
			// All the key and touch callbacks return false, so none of these events is consumed
			// here; shots arrive through launchBallAt instead.
			return false;
		}
		@Override
		public boolean keyTyped(char character) {
			return false;
		}
		@Override
		public boolean keyUp(int keycode) {
			return false;
		}
		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			return false;
		}
		
		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			
			return false;
		}
		/**
		 * Only the x coordinate of the touch is unprojected; the ball id is passed on as given. A
		 * launch is accepted only in IDLE, and a rejected touch leaves the state at IDLE without
		 * notifying the listener.
		 */
		public boolean launchBallAt(int x, int ballId) {
			touchPoint.set(x, 0, 0);
			camera.unproject(touchPoint);
			boolean retval = false;
			if(state == ShotState.IDLE){
				if(world.isInRange(touchPoint.x)){
					
					// The state is set before the ball exists, so the release snapshot holds the
					// board as it was just before the drop.
					setState(ShotState.BALL_RELEASED);
					world.createBall(touchPoint.x, 4.026f, ballId, true);
					shotController.onBallDropIn();
					retval = true;
		
				} else {
					shotController.onNegativeEvent();
					state = ShotState.IDLE;
				}

			}
			return retval;
		}
		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			return false;
		}
			
		/**
		 * This maps the board's world-space x limits, ±0.928 widened by one ball radius (0.116)
		 * when withBallRadius is set, into screen coordinates through the camera.
		 */
		public float[] getBoardEdges(boolean withBallRadius){
			float[] retval = new float[2];
			// The edges are fixed world positions. Only x matters, and each result is a screen x
			// coordinate.
			touchPoint.set(-0.9279999f - (withBallRadius ? 0.116f : 0), 0, 0); 
			camera.project(touchPoint);
			retval[0] = touchPoint.x;

			touchPoint.set((withBallRadius ? 0.116f : 0) + 0.9279999f, 0, 0); 
			camera.project(touchPoint);
			retval[1] = touchPoint.x;
			return retval;
		}
		
		/**
		 * The board between its edges is cut into five equal steps, giving six slot positions
		 * 0..5. The outer two are pulled in by one screen unit. For example, edges 40 and 440 give
		 * a step of 80, so slot 2 is 200, slot 0 is 41 and slot 5 is 439.
		 */
		public float getSlotX(int slot){
			float[] edges = getBoardEdges(false);
			float boardWidth = edges[1] - edges[0];
			float boardStepSize = boardWidth/5;
			float slotX = boardStepSize * (float)slot + edges[0];
			if(slot == 0){
				slotX += 1;
			}
			if(slot == 5){
				slotX -= 1;
			}
			return slotX;
		}
		
		
		
		@Override
		public void pause() {
			// Pausing only stops stepping; render keeps drawing. Resume does not set running back,
			// so stepping starts again only through setRunning(true).
			this.running = false;
			listener.onPause();
		}
		
		@Override
		public void setSimulating(boolean simulating) {
			// Only acts while a released ball is in play. Either result then goes through
			// setState, which moves straight on to IDLE.
			if(state == ShotState.BALL_RELEASED){
				if(simulating){
					setState(ShotState.BLOCKED_AFTER_BALL_RELEASEDX);
				} else {
					setState(ShotState.STABLE_AFTER_BALL_RELEASEDX);
				}
			}
				
		}
		
		@Override
		public void resume() {
			listener.onResume();
		}


		public void setShadowsEnabled(boolean shadowEnabled){
			this.shadowsEnabled = shadowEnabled;
		}
		
		@Override
		public void dispose() {
			// Only the physics world is released here.
			world.dispose();
		}
		
		public void setRunning(boolean running){
			this.running = running;			
		}

		@Override
		public void onBodyRemoved(Body body) {
			// Every removed body is assumed to carry BallBody user data, and its colour index is
			// reported as a ball for the lower trays.
			BallBody bb = (BallBody)body.getUserData();
			// The id is the same colour index that selects the ball texture, 0 to 2.
			listener.sendLowerBall(bb.getId());
		}

	}
