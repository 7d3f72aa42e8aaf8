/*
 * Runs a JavaFX tower-defence game on a fixed 1600 by 900 scene: monsters follow a hard-coded
 * polyline path while the player clicks free ground to open a radial menu and buy towers. start()
 * builds the scene graph and mouse handlers, then animate() schedules frame() thirty times a
 * second on a java.util.Timer, passing each tick to the FX thread through Platform.runLater.
 * frame() counts countdown seconds, refreshes each tower's list of monsters in range, lets the
 * tower act, and checks for loss or win. Waves are chained: the final pause of spawnMonsters(n)
 * starts wave n+1, until wave 5 sets lastSpawn.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.animation.FadeTransition;
import javafx.animation.PauseTransition;
import javafx.animation.ScaleTransition;
import javafx.animation.TranslateTransition;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.shape.StrokeLineJoin;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;
import javafx.util.Duration;

public class Defence extends Application{
	/**
	 * Layers of the scene; their stacking order is set by the addAll in start(), where later
	 * groups draw above earlier ones.
	 */
	private Group root=new Group(),
				  paths=new Group(),
				  mouseGroup=new Group(),
				  towerGroup=new Group(),
				  towerRangeGroup=new Group(),
				  menuGroup=new Group(),
				  timerGroup=new Group(),
				  timerBoxGroup=new Group(),
				  waveGroup=new Group();
	
	private HBox buttonContainer = new HBox(10);
	
	private Group deadGroup=new Group();
	
	/**
	 * Public static so code outside this class can add nodes to these layers without a Defence
	 * instance; start() places them in root between the tower and menu layers.
	 */
	public static Group monsterGroup=new Group(),
						healthBarGroup=new Group(),
						projectileGroup=new Group(),
						projectileHitGroup=new Group(),
						rewardGroup=new Group();
	
	public static Font baseFont=Font.font("Arial", FontWeight.BOLD,20),
					   menuFont=Font.font("Arial", FontWeight.BOLD,14),
					   timerFont=Font.font("Arial", FontWeight.BOLD,80);
				
	
	private Scene scene;
	
	/**
	 * Frames per second of the game loop; it also sets the Timer period (1000/30 = 33 ms after
	 * integer division), how many frames make one countdown second, and how many dots the
	 * countdown ring draws.
	 */
	private int updatesPerSecond=30;
	
	private double width=1600,
				   height=900;
	
	/**
	 * pathWidth is the stroke width of the monster path; mouseWidth is the cursor circle's radius,
	 * is passed to every tower constructor, and is the menu's default range-ring radius.
	 */
	private int pathWidth=50,
				mouseWidth=30;
	
	/**
	 * spawnMonsters schedules spawnAmount+1 pauses spawnInterval ms apart per wave, and every
	 * bigMonsterFrequency-th slot gets the big variant.
	 */
	private int spawnAmount=50,
				bigMonsterFrequency=10,
				spawnInterval=900;

	private double mouseOpacity=0.5;
	
	public static String valuta="kr";
	/**
	 * placeTower subtracts tower prices from this; cashText is not bound to it, so each change
	 * needs a matching setText.
	 */
	public static int cash=600;
	public static Text cashText=new Text();
	/**
	 * frame() shows the death screen once this is zero or less; within this class livesText is set
	 * only in initCashAndLives.
	 */
	public static int lives=10;
	public static Text livesText=new Text();
	public static Text waveText=new Text();
	public Text deathText=new Text();
	
	/**
	 * Set by the mouse-moved handler to the first tower whose body overlaps the cursor circle and
	 * cleared when none does; a click then toggles that tower's range ring.
	 */
	GenericTower selectedTower;
	
	private Path monsterPath=new Path();
	private List<PathElement> pathElements=new ArrayList<>();
	private Circle mouseCircle=new Circle();
	private static double mouseX=0, mouseY=0;
	/**
	 * canPlaceTower is true only while the cursor is over free ground; displayMouseCircle pauses
	 * the hover test while a menu or end screen is up; showTowerRange holds back the menu's hover
	 * effects until its entry animation ends; waveStarted makes endTimer act once and stops
	 * showTimer from rebuilding the panel.
	 */
	private boolean canPlaceTower=false,
					displayMouseCircle=true,
					showTowerRange=false,
					showDescription=false,
					waveStarted=false;
	/**
	 * Set by whichever of showDeath or showWin runs first; it keeps those screens from being built
	 * twice and stops spawnMonsters from scheduling pauses.
	 */
	public static boolean isDead=false;
	
	/**
	 * frame() raises frameCounter every tick and secCounter whenever frameCounter is a multiple of
	 * updatesPerSecond; with secToSpawn 21 the ring reads 20, 19, ... 0, and the first wave starts
	 * on second 21.
	 */
	private int secCounter=0,
				frameCounter=0,
				secToSpawn=21;
	
	/**
	 * Size and margin of the bottom-right countdown panel; the circle's square takes timerWidth of
	 * the height, leaving 300 - 250 = 50 px for the text row.
	 */
	private double timerWidth=250,
			 	   timerHeight=300,
			 	   timerMargin=20,
			 	   timerRadius=100;
	
	private Text timerText=new Text("Click this box to begin."),
				   timerCircleText=new Text(String.valueOf(secToSpawn));
	
	private VBox timerTextBox=new VBox(),
				 timerGroupBox=new VBox();
	VBox timerBox=new VBox();
	
	/**
	 * Transparent rectangle over the timer panel; it takes the click that starts the wave early
	 * and is the shape the hover test checks to keep towers off the panel.
	 */
	Rectangle timerClickBox=new Rectangle();
	
	private int waveCounter=0,
				totalWaves=5;
	
	/**
	 * Set when wave 5's last pause finishes; frame() then declares a win as soon as no monsters
	 * remain.
	 */
	private boolean lastSpawn=false;
	
	private VBox descriptionBox=new VBox();
	private Text descriptionText=new Text();
	
	private int descriptionWidth=400,
				descriptionHeight=80;
	/**
	 * Background thread whose only task posts frame() to the FX thread; the close-request handler
	 * cancels it so the JVM can exit.
	 */
	Timer timer=new Timer();
	
	public static void main(String[] args) {
		launch(args);
	}

	@Override
	public void start(Stage stage) {
		stage.setTitle("Birdie TowerDefence 360\u00B0 NoScope");
		
		descriptionBox.getChildren().add(descriptionText);
		
		Rectangle background=new Rectangle(0,0,width,height);
		background.setFill(Color.BLACK);
		updateMouseCircle();
		mouseGroup.getChildren().add(mouseCircle);
		mouseCircle.setOpacity(mouseOpacity);
		
		// pathElements is filled here and must be complete before the next line copies it into
		// monsterPath.
		buildPath();
		monsterPath.getElements().addAll(pathElements);
		monsterPath.setStrokeWidth(pathWidth);
		monsterPath.setStroke(Color.color(0.1,0,0.2));
		monsterPath.setStrokeLineCap(StrokeLineCap.SQUARE);
		monsterPath.setStrokeLineJoin(StrokeLineJoin.BEVEL);
		
		DropShadow outerGlow=new DropShadow();
		outerGlow.setOffsetX(0);
		outerGlow.setOffsetY(0);
		outerGlow.setRadius(40);
		outerGlow.setColor(Color.color(0.05,0,0.1));
		monsterPath.setEffect(outerGlow);
		
		initTimerBox();

		// This must run before the children are added to root, because it replaces buttonContainer
		// with a new HBox. Calling it after the add to root below would leave the old, empty box on
		// screen.
		initCashAndLives();
		
		paths.getChildren().add(monsterPath);
		// This order sets drawing order: range rings under towers, monsters above the cursor
		// circle, and the menu, timer, wave banner, end screen and HUD bar on top.
		root.getChildren().addAll(background,paths,towerRangeGroup,towerGroup,projectileGroup,mouseGroup,monsterGroup,healthBarGroup,projectileHitGroup,rewardGroup,menuGroup,timerBoxGroup,waveGroup,deadGroup,buttonContainer);
		
		
		scene=new Scene(root,width,height);
		// A click on free ground opens the tower menu at that point, and a click while a tower is
		// hovered toggles its range ring between opacity 0.1 and 0; canPlaceTower is then cleared,
		// so a second click before the mouse moves opens no second menu.
		scene.setOnMouseClicked(e->{
			if(canPlaceTower) showMenu(e.getSceneX(),e.getSceneY());
			if(selectedTower!=null) {
				if(!selectedTower.getShowRange()) {
					selectedTower.getRangeCircle().setOpacity(0.1);
					selectedTower.setShowRange(true);
				} else {
					selectedTower.getRangeCircle().setOpacity(0);
					selectedTower.setShowRange(false);
				}
			}
			canPlaceTower=false;
		});
		
		// The placement test runs only while displayMouseCircle is true: purple over a tower, deep
		// pink over the path or timer panel, light green on free ground, where placement is
		// allowed.
		scene.setOnMouseMoved(e->{
			mouseX=e.getSceneX();
			mouseY=e.getSceneY();
			
			if(displayMouseCircle) {
				updateMouseCircle();
				boolean intersectsPath=true,
						intersectsTimer=false,
						intersectsTower=false;
				
				Shape shape=Shape.intersect(monsterPath,mouseCircle);
				// Shape.intersect returns an empty shape when nothing overlaps, and empty bounds
				// report width -1, so any other width means overlap.
				intersectsPath=(shape.getBoundsInLocal().getWidth()!=-1);
				
				Shape shape2=Shape.intersect(timerClickBox,mouseCircle);
				intersectsTimer=(shape2.getBoundsInLocal().getWidth()!=-1);
				
				if(GenericTower.towers.size()>0) for(GenericTower t:GenericTower.towers){
					// Each tower's hit shape is the first child of its body group; the loop stops
					// at the first overlap so selectedTower is that tower.
					Shape towerShape=Shape.intersect((Shape)t.getBody().getChildren().get(0),mouseCircle);
					intersectsTower=(towerShape.getBoundsInLocal().getWidth()!=-1);
					if(intersectsTower) {
						selectedTower=t;
						break;
					}
				}
				
				if(intersectsTower) {
					mouseCircle.setFill(Color.PURPLE);
					canPlaceTower=false;
				} else {
					selectedTower=null;
					if(intersectsPath||intersectsTimer) {
						mouseCircle.setFill(Color.DEEPPINK);
						canPlaceTower=false;
					} else {
						mouseCircle.setFill(Color.LIGHTGREEN);
						canPlaceTower=true;
					}
				}
			}
		});
		
		// The coloured circle stands in for the system cursor; showMenu and closeMenu switch the
		// real cursor on and off.
		scene.setCursor(Cursor.NONE);
		
		stage.setScene(scene);
		stage.show();

		//closes the "timer" object to prevent it from having ghost threads
		stage.setOnCloseRequest(e-> timer.cancel());
		
		animate();
	}

	/**
	 * Builds the HUD bar: a white label followed by a coloured value for cash, wave and lives. The
	 * value Texts are static fields, so later updates need only setText.
	 */
	private void initCashAndLives() {
		cashText.setFont(baseFont);
		cashText.setFill(Color.GREENYELLOW);
		cashText.setText(cash+" "+valuta);
		Text cashTextDesc=new Text("Cash:");
		cashTextDesc.setFont(baseFont);
		cashTextDesc.setFill(Color.WHITE);
		
		livesText.setFont(baseFont);
		livesText.setFill(Color.ORANGERED);
		livesText.setText(String.valueOf(lives));
		Text livesTextDesc=new Text("Lives:");
		livesTextDesc.setFont(baseFont);
		livesTextDesc.setFill(Color.WHITE);
		
		waveText.setFont(baseFont);
		waveText.setFill(Color.YELLOW);
		waveText.setText(waveCounter+"/"+totalWaves);
		Text waveTextDesc=new Text("Wave:");
		waveTextDesc.setFont(baseFont);
		waveTextDesc.setFill(Color.WHITE);
		
		buttonContainer=new HBox(10);
		buttonContainer.setCursor(Cursor.DEFAULT);
		buttonContainer.setPrefSize(width, 40);
		buttonContainer.setStyle("-fx-padding:10px; -fx-background-color: #110022;");
		buttonContainer.getChildren().addAll(cashTextDesc,cashText,waveTextDesc,waveText,livesTextDesc,livesText);
	}

	/**
	 * Lays out the countdown panel once; the panel and its click box both sit at (1600-270,
	 * 900-320) = (1330, 580). The ring of dots is added later by showTimer.
	 */
	private void initTimerBox() {
		timerBox.setLayoutX(width-(timerWidth+timerMargin));
		timerBox.setLayoutY(height-(timerHeight+timerMargin));
		timerBox.setPrefSize(timerWidth, timerHeight);
		
		DropShadow outerGlow=new DropShadow();
		outerGlow.setOffsetX(0);
		outerGlow.setOffsetY(0);
		outerGlow.setRadius(20);
		outerGlow.setColor(Color.PURPLE);
		timerBox.setEffect(outerGlow);
		
		timerClickBox.setLayoutX(width-(timerWidth+timerMargin));
		timerClickBox.setLayoutY(height-(timerHeight+timerMargin));
		timerClickBox.setWidth(timerWidth);
		timerClickBox.setHeight(timerHeight);
		timerClickBox.setFill(Color.TRANSPARENT);
		timerClickBox.setCursor(Cursor.HAND);
		timerClickBox.setOnMouseClicked(e-> endTimer());

		timerText.setFont(baseFont);
		timerText.setTextAlignment(TextAlignment.CENTER);
		timerText.setFill(Color.WHITE);
		
		VBox timerCircleBox=new VBox();
		timerCircleBox.setPrefSize(timerRadius*2, timerRadius*2);
		// The circle is centred on the group origin, so shifting this 200 by 200 box by -radius
		// both ways centres the number on it.
		timerCircleBox.setLayoutX(-timerRadius);
		timerCircleBox.setLayoutY(-timerRadius);
		timerCircleBox.setAlignment(Pos.CENTER);
		timerCircleBox.getChildren().add(timerCircleText);
		
		double textHeight=timerHeight-timerWidth;
		timerTextBox.setAlignment(Pos.CENTER);
		timerTextBox.setPrefSize(timerWidth,textHeight);
		timerTextBox.getChildren().add(timerText);
		
		timerCircleText.setFont(timerFont);
		timerCircleText.setFill(Color.BLACK);
		timerCircleText.setStroke(Color.PURPLE);
		timerCircleText.setStrokeWidth(2);
		DropShadow outerGlow2=new DropShadow();
		outerGlow2.setOffsetX(0);
		outerGlow2.setOffsetY(0);
		outerGlow2.setRadius(20);
		outerGlow2.setColor(Color.WHITE);
		timerCircleText.setEffect(outerGlow2);
		
		Circle timerCircle=new Circle(0,0,timerRadius,Color.MEDIUMPURPLE);
		
		timerGroup.getChildren().addAll(timerCircle,timerCircleBox);
		timerGroupBox.setAlignment(Pos.CENTER);
		timerGroupBox.setPrefSize(timerWidth,timerWidth);
		timerGroupBox.getChildren().add(timerGroup);
	}
	
	/**
	 * Called each second by frame(); until the wave starts it refills the panel and adds a fresh
	 * ring of updatesPerSecond dots to timerGroup, each animated by animateTimer.
	 */
	private void showTimer() {
		if(!waveStarted) {
			double centerX=0, centerY=0; 
			
			timerBox.getChildren().clear();
			timerBoxGroup.getChildren().clear();
			timerBox.setStyle("-fx-background-radius: 10px;-fx-border-radius: 10px;-fx-background-color: #110033;-fx-border-style: solid;-fx-border-width: 2px;-fx-border-color: #9900FF");
			
			timerBox.getChildren().addAll(timerGroupBox,timerTextBox);
			timerBoxGroup.getChildren().addAll(timerBox,timerClickBox);
			
			// 360/30 = 12 degrees between dots; subtracting 90 puts dot 0 at the top, (0, -100),
			// and dot 15 at 90 degrees, the bottom point (0, 100).
			double rotationPrSec=360/updatesPerSecond;
			for(int i=0; i<updatesPerSecond; i++) {
				double theta=Math.toRadians(i*rotationPrSec-90);
				double nodeX=timerRadius*Math.cos(theta)+centerX;
				double nodeY=timerRadius*Math.sin(theta)+centerY;
				
				Circle nodeC=new Circle(nodeX, nodeY, 10, Color.BLACK);
				nodeC.setOpacity(0);
				nodeC.setFill(Color.PURPLE);
				timerGroup.getChildren().add(nodeC);
				animateTimer(nodeC,i);
			}
		}
	}
	
	/**
	 * Fades the dot in, then out, staggered by i*(500/updatesPerSecond) ms; 500/30 is 16 in
	 * integer arithmetic, so dot 29 fades in at 464 ms and out at 964 ms, a half-second sweep each
	 * second.
	 */
	private void animateTimer(Node node, int i) {
		FadeTransition ft=new FadeTransition();
		ft.setNode(node);
		ft.setDuration(Duration.millis(100));
		ft.setDelay(Duration.millis(i * (500/updatesPerSecond)));
		ft.setFromValue(0);
		ft.setToValue(1);
		ft.play();
		
		FadeTransition ft2=new FadeTransition();
		ft2.setNode(node);
		ft2.setDuration(Duration.millis(100));
		ft2.setDelay(Duration.millis(500+i * (500/updatesPerSecond)));
		ft2.setFromValue(1);
		ft2.setToValue(0);
		ft2.play();
	}
	
	/**
	 * The menu checks affordability before calling this; cashText is refreshed here because it is
	 * not bound to cash.
	 */
	private void placeTower(GenericTower tower) {
		cash-=tower.getPrice();
		cashText.setText(cash+" "+valuta);
		towerGroup.getChildren().add(tower.getBody());
		towerRangeGroup.getChildren().add(tower.getRangeCircle());
	}

	/**
	 * Opens the radial build menu at the click point: a growing disc, a white range-preview ring,
	 * a full-scene click blocker and five buttons (four towers and Cancel). All go into menuGroup
	 * so closeMenu can drop them with one clear, and displayMouseCircle is off until then.
	 */
	private void showMenu(double x, double y) {
		int menuWidth=30, expand=5, menuDur=200;
		
		Circle c=new Circle(x,y,menuWidth,Color.PURPLE);
		c.setOpacity(0.6);
		scene.setCursor(Cursor.DEFAULT);
		
		Circle towerRange=new Circle(x,y,mouseWidth);
		towerRange.setFill(Color.TRANSPARENT);
		towerRange.setStroke(Color.WHITE);
		towerRange.setStrokeWidth(2);
		menuGroup.getChildren().add(towerRange);
		displayMouseCircle=false;
		
		// setByX(5) adds 5 to the scale, so the 30 px disc grows to scale 6 over 200 ms.
		ScaleTransition st=new ScaleTransition();
		st.setNode(c);
		st.setDuration(Duration.millis(menuDur));
		st.setByX(expand);
		st.setByY(expand);
		st.play();
		
		//blocker
		Rectangle background=new Rectangle(width,height);
		background.setFill(Color.BLACK);
		background.setOpacity(0);
		// Invisible and under the buttons, so any click that misses them closes the menu.
		background.setOnMouseClicked(e->closeMenu());

		menuGroup.getChildren().addAll(background,c);
		
		
		
		// These instances are never placed; they supply the body, price and range shown on each
		// button, and a click builds a new tower at the menu point.
		double dispWidth=mouseWidth*1.5;
		List<GenericTower> towers=new ArrayList<>();
		towers.add(new QuickTower(mouseWidth));
		towers.add(new RocketTower(mouseWidth));
		towers.add(new MultiTower(mouseWidth));
		towers.add(new SniperTower(mouseWidth));
		
		// One pass more than there are towers; the extra index has no case below and becomes the
		// Cancel button.
		for(int i=0; i<towers.size()+1;i++) {
			// Buttons appear in turn: nodeDelay is 100, 200, 300, 400, 500 ms for i = 0 to 4.
			int nodeDelay=(menuDur/2)+i*100;
			Group dispGroup=new Group();
			
			VBox priceBox=new VBox();
			priceBox.setPrefSize(dispWidth, dispWidth);
			priceBox.setAlignment(Pos.CENTER);
			priceBox.setLayoutX(-dispWidth/2);
			priceBox.setLayoutY(-dispWidth/2);
			
			Text priceText=new Text();
			priceText.setTextAlignment(TextAlignment.CENTER);
			priceText.setFont(menuFont);
			priceText.setFill(Color.WHITE);
			
			dispGroup.setOpacity(0);
			dispGroup.setCursor(Cursor.HAND);
			
			// The angle uses dispWidth (45) as degrees per step from -90: Quick at the top, then
			// -45, 0 (right), 45, and Cancel at 90, straight below; each ends 150 - 22.5 = 127.5
			// px from the click.
			double theta=Math.toRadians((i*dispWidth)-90);
			double dispX=((menuWidth*expand)-(dispWidth/2))*Math.cos(theta)+x;
			double dispY=((menuWidth*expand)-(dispWidth/2))*Math.sin(theta)+y;
			
			
			FadeTransition dispFT=new FadeTransition();
			dispFT.setNode(dispGroup);
			dispFT.setFromValue(0);
			dispFT.setToValue(1);
			dispFT.setDuration(Duration.millis(menuDur/1.5));
			dispFT.setDelay(Duration.millis(nodeDelay));
			// Cancel fades in last, so range previews and descriptions turn on only after every
			// button is visible, at 500 + 133 ms.
			if(i==towers.size()) dispFT.setOnFinished(e->showTowerRange=true);
			dispFT.play();
			
			ScaleTransition dispST=new ScaleTransition();
			dispST.setNode(dispGroup);
			dispST.setFromX(0.5);
			dispST.setFromY(0.5);
			dispST.setToX(1);
			dispST.setToY(1);
			dispST.setDuration(Duration.millis(menuDur/1.5));
			dispST.setDelay(Duration.millis(nodeDelay));
			dispST.play();
			
			// The button's content is centred on (0, 0), so translating the group from the click
			// point to (dispX, dispY) both places and animates it.
			TranslateTransition tt=new TranslateTransition();
			tt.setNode(dispGroup);
			tt.setFromX(x);
			tt.setFromY(y);
			tt.setToX(dispX);
			tt.setToY(dispY);
			tt.setDuration(Duration.millis(menuDur/1.5));
			tt.setDelay(Duration.millis(nodeDelay));
			tt.play();
			
			Circle backCircle=new Circle(0,0,dispWidth);
			
			// t is assigned once in each branch, so the lambdas can capture it; clicking a tower
			// whose price exceeds cash only closes the menu.
			GenericTower t;
			String towerName="";
			switch(i) {
				case 0:
					t=towers.get(i);
					towerName="Quick";
					backCircle.setOnMouseClicked(e->{
						if(t.getPrice()<=cash)placeTower(new QuickTower(x, y, mouseWidth));
						closeMenu();
					});
					backCircle.setOnMouseMoved(e->showDescription(e.getSceneX(), e.getSceneY(), "Regular all-purpose tower\nRange: "+t.getRange()));
					break;
					
				case 1:
					t=towers.get(i);
					towerName="Rocket";
					backCircle.setOnMouseClicked(e->{
						if(t.getPrice()<=cash)placeTower(new RocketTower(x, y, mouseWidth));
						closeMenu();
					});
					backCircle.setOnMouseMoved(e->showDescription(e.getSceneX(),e.getSceneY(), "Slow shooting tower with area damage\nRange: "+t.getRange()));
					break;
					
				case 2:
					t=towers.get(i);
					towerName="Multi";
					backCircle.setOnMouseClicked(e->{
						if(t.getPrice()<=cash)placeTower(new MultiTower(x, y, mouseWidth));
						closeMenu();
					});
					backCircle.setOnMouseMoved(e->showDescription(e.getSceneX(),e.getSceneY(), "Shoots at multiple monsters at the same time\nRange: "+t.getRange()));
					break;
					
				case 3:
					t=towers.get(i);
					towerName="Sniper";
					backCircle.setOnMouseClicked(e->{
						if(t.getPrice()<=cash)placeTower(new SniperTower(x, y, mouseWidth));
						closeMenu();
					});
					backCircle.setOnMouseMoved(e->showDescription(e.getSceneX(),e.getSceneY(), "Focuses mainly on big monsters\nRange: "+t.getRange()));
					break;
					
				default:
					t=null;
					backCircle.setOnMouseClicked(e->closeMenu());
			}
			if(t!=null) {
				// While showTowerRange is set, entering a tower button widens the white ring to
				// that tower's range and adds the description box; leaving restores mouseWidth and
				// removes the box.
				backCircle.setOnMouseEntered(e->{
					if(showTowerRange) {
						towerRange.setRadius(t.getRange());
						showDescription=true;
						menuGroup.getChildren().add(descriptionBox);
					}
				});
				
				backCircle.setOnMouseExited(e->{
					if(showTowerRange) {
						towerRange.setRadius(mouseWidth);
						showDescription=false;
						menuGroup.getChildren().remove(descriptionBox);
					}
				});
				// Affordability is judged once, when the menu opens: unaffordable towers get a red
				// button and red price.
				if(t.getPrice()>cash) {
					backCircle.setFill(Color.RED);
					priceText.setFill(Color.RED);
				} else {
					backCircle.setFill(Color.BLACK);
				}
			
				priceText.setText(towerName+"\n"+t.getPrice()+" "+valuta);
				priceBox.getChildren().add(priceText);
			} else {
				priceText.setText("Cancel");
				priceBox.getChildren().add(priceText);
			}
			
			backCircle.setOpacity(0.25);
			if(t!=null) {
				Group dispBody=t.getBody();
				dispBody.setPickOnBounds(false);
				dispGroup.getChildren().add(dispBody);
			}
			dispGroup.getChildren().add(priceBox);
			// backCircle is added last so it lies on top and takes the clicks and hovers for the
			// whole button.
			dispGroup.getChildren().addAll(backCircle);
			
			menuGroup.getChildren().add(dispGroup);
		}
	}

	/**
	 * Runs on mouse movement over a tower button, only while showDescription is true; the 400 by
	 * 80 box is centred on the cursor horizontally with its top 130 px above it.
	 */
	private void showDescription(double x, double y, String description) {
		if(showDescription) {
			descriptionBox.setPrefSize(descriptionWidth,descriptionHeight);
			descriptionBox.setLayoutX(x-descriptionWidth*0.5);
			descriptionBox.setLayoutY(y-(descriptionHeight+50));
			descriptionBox.setAlignment(Pos.CENTER);
			descriptionBox.setStyle("-fx-background-color: purple; -fx-background-radius: 10px;-fx-border-color: black; -fx-border-radius: 10px; -fx-border-width: 2px; -fx-border-style: solid;");
			
			descriptionText.setText(description);
			descriptionText.setFill(Color.WHITE);
			descriptionText.setFont(menuFont);
			descriptionText.setTextAlignment(TextAlignment.CENTER);
		}
	}

	/**
	 * Removes every menu node, description box included, and brings back the hover circle at the
	 * latest mouse position, since the circle stayed put while the menu was open.
	 */
	private void closeMenu() {
		showTowerRange=false;
		menuGroup.getChildren().clear();
		scene.setCursor(Cursor.NONE);
		mouseCircle.setOpacity(mouseOpacity);
		updateMouseCircle();
		displayMouseCircle=true;
	}

	/**
	 * Timer runs on its own thread, so each tick goes through Platform.runLater and frame() with
	 * all its scene changes runs on the FX thread.
	 */
	private void animate() {
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Platform.runLater(() -> frame());
			}
		},0,1000/updatesPerSecond);
	}
	
	/**
	 * Reached by a click on the panel or by frame() when the countdown hits zero; waveStarted lets
	 * only the first call start wave 1.
	 */
	private void endTimer() {
		if(!waveStarted) {
			spawnMonsters(1);
			timerBoxGroup.getChildren().clear();
			// Collapsing the hit box to zero width stops the hover test in start() from treating
			// the removed timer area as blocked.
			timerClickBox.setWidth(0);
			waveStarted=true;
		}
	}
	
	/**
	 * One game tick on the FX thread: while lives remain it advances the countdown, syncs each
	 * tower's monstersInRange with collision tests against every monster before handleMonsters,
	 * and checks for a win; otherwise it shows the death screen, which guards itself against
	 * repeats.
	 */
	private void frame() {
		if(lives>0) {
			frameCounter++;
			if(frameCounter%updatesPerSecond==0) {
				secCounter++;
				showTimer();
				timerCircleText.setText(String.valueOf(secToSpawn-secCounter));
				if(secCounter==secToSpawn) endTimer();
			}
			
			//every frame
			for(GenericTower t:GenericTower.towers) {
				Shape range=t.getRangeCircle();
				List<GenericMonster> monstersInRange=t.getMonstersInRange();
				
				
				// The list is updated in place: an overlapping monster is added if absent, a
				// non-overlapping one removed if present.
				for(GenericMonster m:GenericMonster.monsters) {
					Shape body=m.getBody();
					Shape mtIntersect=Shape.intersect(range,body);
					if(mtIntersect.getBoundsInLocal().getWidth()!=-1) {
						if(!monstersInRange.contains(m)) {
							monstersInRange.add(m);
						}
					} else {
						if(monstersInRange.contains(m)) {
							monstersInRange.remove(m);
						}
					}
				}
				
				t.handleMonsters();
			}
			
			if(lastSpawn&&GenericMonster.monsters.size()<1) {
				showWin();
			}
		} else {
			showDeath();
		}
	}

	/**
	 * Schedules one wave; the cases differ only in monster classes and in what the final pause
	 * does. Pause i fires after spawnInterval*i ms, and slots where i % 10 == 9 (9, 19, 29, 39,
	 * 49) spawn the big monster.
	 */
	private void spawnMonsters(int wave) {
		switch(wave) {
			case 1:
				for(int i=0;i<=spawnAmount;i++) {
					PauseTransition pause=new PauseTransition();
					pause.setDuration(Duration.millis(spawnInterval*i));
					// isDead is read when the wave is scheduled; a wave scheduled after the game
					// ended gets no pauses.
					if(!isDead) {
						if(i%bigMonsterFrequency==bigMonsterFrequency-1) {
							pause.setOnFinished(e->new BigMonster(monsterPath)); 
						} else {
							pause.setOnFinished(e->new NormalMonster(monsterPath));
						} 
						pause.play();
						// Replacing the last handler means slot 50 spawns no monster and starts
						// the next wave 50*900 = 45000 ms in: 50 monsters per wave, 5 of them big.
						if(i==spawnAmount) pause.setOnFinished(e->spawnMonsters(2));
					}
				}
				break;
				
			case 2:
				for(int i=0;i<=spawnAmount;i++) {
					PauseTransition pause=new PauseTransition();
					pause.setDuration(Duration.millis(spawnInterval*i));
					if(!isDead) {
						if(i%bigMonsterFrequency==bigMonsterFrequency-1) {
							pause.setOnFinished(e->new BigMonster2(monsterPath)); 
						} else {
							pause.setOnFinished(e->new NormalMonster2(monsterPath));
						} 
						pause.play();
						if(i==spawnAmount) pause.setOnFinished(e->spawnMonsters(3));
					}
				}
				break;
				
			case 3:
				for(int i=0;i<=spawnAmount;i++) {
					PauseTransition pause=new PauseTransition();
					pause.setDuration(Duration.millis(spawnInterval*i));
					if(!isDead) {
						if(i%bigMonsterFrequency==bigMonsterFrequency-1) {
							pause.setOnFinished(e->new BigMonster3(monsterPath)); 
						} else {
							pause.setOnFinished(e->new NormalMonster3(monsterPath));
						} 
						pause.play();
						if(i==spawnAmount) pause.setOnFinished(e->spawnMonsters(4));
					}
				}
				break;
				
			case 4:
				for(int i=0;i<=spawnAmount;i++) {
					PauseTransition pause=new PauseTransition();
					pause.setDuration(Duration.millis(spawnInterval*i));
					if(!isDead) {
						if(i%bigMonsterFrequency==bigMonsterFrequency-1) {
							pause.setOnFinished(e->new BigMonster4(monsterPath)); 
						} else {
							pause.setOnFinished(e->new NormalMonster4(monsterPath));
						} 
						pause.play();
						if(i==spawnAmount) pause.setOnFinished(e->spawnMonsters(5));
					}
				}
				break;
				
			case 5:
				for(int i=0;i<=spawnAmount;i++) {
					PauseTransition pause=new PauseTransition();
					pause.setDuration(Duration.millis(spawnInterval*i));
					if(!isDead) {
						if(i%bigMonsterFrequency==bigMonsterFrequency-1) {
							pause.setOnFinished(e->new BigMonster5(monsterPath)); 
						} else {
							pause.setOnFinished(e->new NormalMonster5(monsterPath));
						} 
						pause.play();
						// Wave 5's last pause sets lastSpawn instead, so frame() can declare a win
						// once the field is empty.
						if(i==spawnAmount) pause.setOnFinished(e->lastSpawn=true);
					}
				}
				break;
				
				// A wave number outside 1 to 5 schedules nothing but still shows its banner and
				// updates the HUD.
				default:
		}
		
		// The HUD changes when the wave is scheduled, not when its first monster appears.
		showWave(wave);
		waveCounter=wave;
		waveText.setText(waveCounter+"/"+totalWaves);
	}
	
	private void updateMouseCircle() {
		mouseCircle.setRadius(mouseWidth);
		mouseCircle.setCenterX(mouseX);
		mouseCircle.setCenterY(mouseY);
	}
	
	/**
	 * Corner points of the monster path, from (100, 100) to (1500, 800); with square caps and a 50
	 * px stroke, this band is the ground the hover test treats as blocked.
	 */
	private void buildPath() {
		pathElements.add(new MoveTo(100, 100));
		pathElements.add(new LineTo(100, 500));
		pathElements.add(new LineTo(300, 500));
		pathElements.add(new LineTo(300, 800));
		pathElements.add(new LineTo(500, 800));
		pathElements.add(new LineTo(500, 300));
		pathElements.add(new LineTo(300, 300));
		pathElements.add(new LineTo(300, 100));
		pathElements.add(new LineTo(1100, 100));
		pathElements.add(new LineTo(1100, 300));
		pathElements.add(new LineTo(700, 300));
		pathElements.add(new LineTo(700, 700));
		pathElements.add(new LineTo(900, 700));
		pathElements.add(new LineTo(900, 500));
		pathElements.add(new LineTo(1300, 500));
		pathElements.add(new LineTo(1300, 100));
		pathElements.add(new LineTo(1500, 100));
		pathElements.add(new LineTo(1500, 800));
	}

	/**
	 * Covers the scene with a black death screen in deadGroup, above every layer but the HUD bar,
	 * and turns off hover tests and placement; frame() calls this every tick once lives are gone,
	 * so isDead makes it build only once.
	 */
	private void showDeath() {
		if(!isDead) {
			isDead=true;
			displayMouseCircle=false;
			canPlaceTower=false;
			waveStarted=false;
			Rectangle back=new Rectangle(width, height);
			back.setFill(Color.BLACK);
			deadGroup.setCursor(Cursor.HAND);
			
			VBox textBox=new VBox();
			textBox.setAlignment(Pos.CENTER);
			textBox.setPrefSize(width,height);
			
			deathText=new Text("YOU ARE D\u00D6D!\nClick anywhere to restart");
			deathText.setTextAlignment(TextAlignment.CENTER);
			deathText.setFont(timerFont);
			deathText.setFill(Color.color(0.2,0,0));
			deathText.setStroke(Color.RED);
			deathText.setStrokeWidth(2);
			deathText.setStrokeLineJoin(StrokeLineJoin.ROUND);

			DropShadow outerGlow=new DropShadow();
			outerGlow.setOffsetX(0);
			outerGlow.setOffsetY(0);
			outerGlow.setRadius(20);
			outerGlow.setColor(Color.RED);
			deathText.setEffect(outerGlow);
			
			textBox.getChildren().add(deathText);
			
			deadGroup.getChildren().addAll(back,textBox);
			deadGroup.setOnMouseClicked(e->restart());
		}
	}
	
/**
 * Like showDeath with win text and pink colours, reached once wave 5 has fully spawned and no
 * monsters remain; the shared isDead guard means only the first end screen appears.
 */
private void showWin() {
	if(!isDead) {
		isDead=true;
		displayMouseCircle=false;
		canPlaceTower=false;
		waveStarted=false;
		Rectangle back=new Rectangle(width, height);
		back.setFill(Color.BLACK);
		deadGroup.setCursor(Cursor.HAND);
		
		VBox textBox=new VBox();
		textBox.setAlignment(Pos.CENTER);
		textBox.setPrefSize(width,height);
		
		deathText=new Text("YOU ARE WIN!\nClick anywhere to restart");
		deathText.setTextAlignment(TextAlignment.CENTER);
		deathText.setFont(timerFont);
		deathText.setFill(Color.color(0.2,0,0.1));
		deathText.setStroke(Color.DEEPPINK);
		deathText.setStrokeWidth(2);
		deathText.setStrokeLineJoin(StrokeLineJoin.ROUND);

		DropShadow outerGlow=new DropShadow();
		outerGlow.setOffsetX(0);
		outerGlow.setOffsetY(0);
		outerGlow.setRadius(20);
		outerGlow.setColor(Color.DEEPPINK);
		deathText.setEffect(outerGlow);
		
		textBox.getChildren().add(deathText);
		
		deadGroup.getChildren().addAll(back,textBox);
		deadGroup.setOnMouseClicked(e->restart());
	}
}
	/**
	 * Shows a "Wave n" banner: fade in over 400 ms, scale from 1 to 11 over 2000 ms, fade out from
	 * 1600 ms, and waveGroup cleared when scaling ends. setPickOnBounds(false) keeps the
	 * full-scene container from taking clicks meant for the board.
	 */
	private void showWave(int i) {
		int waveTime=2000,
			fadeTime=400;
		
		VBox waveContainer=new VBox();
		waveContainer.setPickOnBounds(false);
		waveContainer.setPrefSize(width, height);
		waveContainer.setAlignment(Pos.CENTER);
		
		// This local Text hides the static HUD field of the same name; spawnMonsters updates the
		// HUD value.
		Text waveText=new Text("Wave "+i);
		waveText.setFont(baseFont);
		waveText.setFill(Color.DEEPPINK);
		waveText.setOpacity(0);

		DropShadow outerGlow=new DropShadow();
		outerGlow.setOffsetX(0);
		outerGlow.setOffsetY(0);
		outerGlow.setRadius(10);
		outerGlow.setColor(Color.BLACK);
		waveText.setEffect(outerGlow);
		
		FadeTransition ft=new FadeTransition();
		ft.setNode(waveText);
		ft.setDuration(Duration.millis(fadeTime));
		ft.setFromValue(0);
		ft.setToValue(1);
		ft.play();
		
		FadeTransition ft2=new FadeTransition();
		ft2.setNode(waveText);
		ft2.setDuration(Duration.millis(fadeTime));
		ft2.setDelay(Duration.millis(waveTime-fadeTime));
		ft2.setFromValue(1);
		ft2.setToValue(0);
		ft2.play();
		
		ScaleTransition st=new ScaleTransition();
		st.setNode(waveText);
		st.setDuration(Duration.millis(waveTime));
		st.setByX(10);
		st.setByY(10);
		st.play();
		st.setOnFinished(e-> waveGroup.getChildren().clear());
		
		waveContainer.getChildren().add(waveText);
		waveGroup.getChildren().add(waveContainer);
	}

	/**
	 * Clicking either end screen only replaces its message; no game state changes here.
	 */
	private void restart() {
		deathText.setText("lol, not really\nrestart the program to try again.");
	}
}
