/*
 * Sends a rocket along the firing tower's projectile path over 2000 ms with ease-in timing, then
 * drops a fading blast circle at the fixed impact point and damages each monster whose body
 * overlaps it. The tower's ammo flag is cleared when the rocket is created. After impact, a
 * zero-length pause sets it again.
 */
import java.util.ArrayList;
import java.util.List;

import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.animation.PathTransition;
import javafx.animation.PauseTransition;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Shape;
import javafx.util.Duration;

/**
 * Lobbed projectile that damages every monster within its hit range
 */
public class RocketProjectile extends GenericProjectile {

    private Polygon bullet;
    /**
     * Radius of the blast circle in scene units, centred on endX and endY.
     */
    private int range = 100;

    /**
     * Class constructor
     */
    public RocketProjectile(GenericTower t, GenericMonster m, double endX, double endY) {
        this.damage = 75;
        this.hitTime = 2000;
        this.reloadTime = 0;
        this.fromTower = t;

        // when instantiated the tower goes on a respawn timer.
        t.setHasAmmo(false);

        projectiles.add(this);
        Defence.projectileGroup.getChildren().add(this.body);
        bullet = new Polygon();
        bullet.getPoints().addAll(new Double[] { 0.0, 0.0, 0.0, 10.0, 10.0, 5.0 });
        bullet.setFill(Color.YELLOW);
        body.getChildren().add(this.bullet);

        pt = new PathTransition();
        pt.setDuration(Duration.millis(hitTime));
        pt.setNode(body);
        pt.setInterpolator(Interpolator.EASE_IN);
        pt.setPath(fromTower.getProjectilePath());
        pt.setOrientation(PathTransition.OrientationType.ORTHOGONAL_TO_TANGENT);
        pt.play();

        pt.setOnFinished(e -> {
            Circle hitRange = new Circle(endX, endY, range);
            hitRange.setFill(Color.YELLOW);
            hitRange.setOpacity(0.2);
            Defence.projectileHitGroup.getChildren().add(hitRange);

            FadeTransition ft = new FadeTransition();
            ft.setNode(hitRange);
            ft.setDuration(Duration.millis(500));
            // The fade runs from 0.25 opacity, not the 0.2 set above, down to fully transparent
            // over 500 ms.
            ft.setFromValue(0.25);
            ft.setToValue(0.0);
            ft.setOnFinished(ef -> Defence.projectileHitGroup.getChildren().remove(hitRange));
            ft.play();
            // Overlaps are collected first and damage is applied in a second loop, so the monster
            // list is not being iterated while damage runs.
            List<GenericMonster> monstersInRange = new ArrayList<>();

            for (GenericMonster monster : GenericMonster.monsters) {
				Shape mtIntersect = Shape.intersect(hitRange, monster.getBody());

                // Shape.intersect returns an empty shape when there is no overlap, and its local
                // bounds then have width -1. Any other width means the blast touched that monster.
                if (mtIntersect.getBoundsInLocal().getWidth() != -1) {
					monstersInRange.add(monster);
                }
            }
            for (GenericMonster mir : monstersInRange) {
                mir.damage(damage);
            }
            // The blast circle leaves projectileHitGroup when its fade ends.
            projectiles.remove(this);
            Defence.projectileGroup.getChildren().remove(body);

            // After seeing projectile hit the monster we start the cool down timer.
            PauseTransition pause = new PauseTransition();
            // reloadTime is 0, so the tower is ready again right after impact, and the 2000 ms
            // flight acts as the reload.
            pause.setDuration(Duration.millis(reloadTime));

            pause.setOnFinished(ep -> {
                t.setHasAmmo(true);
            });
            pause.play();
        });
    }
}
