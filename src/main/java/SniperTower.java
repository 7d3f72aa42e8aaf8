/*
 * Runs a long-range tower that prefers boss monsters. The positioned constructor adds the tower to
 * the shared towers list and builds a glowing triangle body and a projectile path at (x, y). Each
 * handleMonsters call picks a target from monstersInRange and turns the body toward the target's
 * centre with rotate, which also moves the path's end point. It then calls shoot, which fires only
 * when hasAmmo is set.
 */
import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Shape;

public class SniperTower extends GenericTower {

    private LineTo projectileTo = new LineTo();
    private Polygon groundPoly = new Polygon();
    private int towerPrice = 120;

    /**
     * Builds only the unstyled triangle; the tower gets no position here and is not added to
     * towers.
     */
    public SniperTower(double _width) {
        range = 500;
        price = towerPrice;
        width = _width;

        body = new Group();
        groundPoly = getShape();
        body.getChildren().add(groundPoly);
    }

    public SniperTower(double _x, double _y, double _width) {
        range = 500;
        price = towerPrice;
        width = _width;
        x = _x;
        y = _y;
        towers.add(this);

        body = new Group();
        groundPoly = getShape();

        // Both ends of the path start at the tower; only rotate moves projectileTo afterwards.
        projectilePath.getElements().add(projectileFrom);
        projectilePath.getElements().add(projectileTo);


        groundPoly.setLayoutX(0 - width);
        groundPoly.setLayoutY(0 - width);
        groundPoly.setFill(Color.BLACK);
        groundPoly.setStroke(Color.LIMEGREEN);
        groundPoly.setStrokeWidth(2);

        //Shadow
        DropShadow outerGlow = new DropShadow();
        outerGlow.setOffsetX(0f);
        outerGlow.setOffsetY(0f);
        outerGlow.setRadius(20.0);
        outerGlow.setColor(Color.LIMEGREEN);
        groundPoly.setEffect(outerGlow);

        //Add towerpolys to body
        body.getChildren().add(groundPoly);

        body.setLayoutX(x);
        body.setLayoutY(y);

        projectileFrom.setX(x);
        projectileFrom.setY(y);

        projectileTo.setX(x);
        projectileTo.setY(y);

        rangeCircle = new Circle(x, y, range);
        body.getTransforms().add(rotation);
        rangeCircle.setFill(Color.WHITE);
        // The circle's radius is range (500), and zero opacity keeps it invisible.
        rangeCircle.setOpacity(0);
    }

    @Override
    public Polygon getShape() {
        Polygon poly = new Polygon();
        // Points (0,2w), (2w,2w) and (w,0), shifted by -w, centre the triangle on the origin with
        // its apex up; for width 10 that gives an apex at (0,-10) and base corners at (-10,10) and
        // (10,10).
        poly.getPoints().addAll(0.0,
                width * 2,
                width * 2,
                width * 2,
                width,
                0.0);
        poly.setLayoutX(0 - width);
        poly.setLayoutY(0 - width);
        return poly;
    }

    @Override
    public void rotate(double monsterX, double monsterY) {
        // Subtracting 90 aims the apex at the monster; a monster straight above gives
        // atan2(positive, 0) = 90, so the angle is 0 and the apex stays up.
        double rot = Math.toDegrees(Math.atan2(y - monsterY, x - monsterX));
        rotation.setAngle(rot - 90);
        projectileTo.setX(monsterX);
        projectileTo.setY(monsterY);
    }

    @Override
    public void shoot(GenericMonster m) {
        if (hasAmmo)
            new SniperProjectile(this, m);
    }

    @Override
    public void handleMonsters() {
        if (monstersInRange.size() > 0) {
            double monsterX;
            double monsterY;

            //If sniper detects any monsters in range, it will sort out the boss monsters and choose that as target
            GenericMonster firstMonsterInSight = null;
            boolean biggieFound = false; //boss monster
            for (GenericMonster m : monstersInRange) {
                // Exact class comparison takes the first of these five boss classes in list order.
                if (m.getClass() == BigMonster.class || m.getClass() == BigMonster2.class || m.getClass() == BigMonster3.class || m.getClass() == BigMonster4.class || m.getClass() == BigMonster5.class) {
                    biggieFound = true;
                    firstMonsterInSight = m;
                    break;
                }
            }

            if (!biggieFound)
                firstMonsterInSight = monstersInRange.get(0);

            //Monster bounds in scene coordinates
            Shape monsterBody = firstMonsterInSight.getBody();
            Bounds monsterBounds = monsterBody.localToScene(monsterBody.getBoundsInLocal());
            // For example, minX 100 and width 20 give a centre x of 110.
            monsterX = monsterBounds.getMinX() + monsterBounds.getWidth() * 0.5f;
            monsterY = monsterBounds.getMinY() + monsterBounds.getHeight() * 0.5f;
            // Rotating first sets projectileTo to the target before shoot runs.
            rotate(monsterX, monsterY);
            shoot(firstMonsterInSight);
        }
    }
}
