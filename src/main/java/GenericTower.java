import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.shape.Circle;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Shape;
import javafx.scene.transform.Rotate;

/**
 * GenericTower is an abstract class that defines towers in TowerDefence.
 */
abstract public class GenericTower
{
	
	/** All towers in the game. */
	static public List<GenericTower> towers = new ArrayList<GenericTower>();
	
	/** Towers x center coordinate in px. */
	protected double x;
	
	/** Towers y center coordinate in px. */
	protected double y;
	
	/** Towers width in px. */
	protected double width;
	
	/** Towers range on-screen in px. */
	protected double range;
	
	/** Towers price. */
	protected int price;
	
	/** Determines if tower can shoot immediately. */
	protected boolean hasAmmo = true;
	
	/** Towers rotation transformation. Can be used with .getTransforms().add(rotation) */
	protected Rotate rotation = new Rotate();
	
	/** Path along which projectiles travel from the tower to the target. */
	protected Path projectilePath = new Path();
	
	/** Start point of the projectile path. */
	protected MoveTo projectileFrom = new MoveTo();
	
	/** Shape representing towers shooting range. */
	protected Circle rangeCircle;
	
	/** Towers ground shape. */
	protected Polygon groundPoly;
	
	/** Towers body group. */
	protected Group body;
	
	/** Monsters currently in range of the tower. */
	protected List<GenericMonster> monstersInRange = new ArrayList<GenericMonster>();
	
	/** Whether the range circle is shown. */
	protected boolean showRange = false;
	
	/**
	 * Rotating tower.
	 * 
	 * @param	monsterX			Monster's x position on-screen.
	 * @param	monsterY			Monster's y position on-screen.
	 */
	public void rotate(double monsterX, double monsterY)
	{
		
	}
	
	/**
	 * Shooting monsters.
	 * 
	 * @param	m					GenericMonster monster.
	 */
	public void shoot(GenericMonster m)
	{
		
	}
	
	/**
	 * Returns towers shape.
	 * 
	 * @return						Towers shape.
	 */
	public Polygon getShape()
	{
		// Subclasses supply the real shape; the base returns null.
		return null;
	}
	
	/**
	 * Handles monsters once they get in range.
	 */
	public void handleMonsters()
	{
		// Only the first monster in the list is targeted; its centre is taken in scene coordinates
		// from the body shape.
		if (monstersInRange.size() > 0)
		{
			GenericMonster firstMonsterInSight = monstersInRange.get(0);
			Shape monsterBody = firstMonsterInSight.getBody();
			Bounds monsterBounds = monsterBody.localToScene(monsterBody.getBoundsInLocal());
			double monsterX = monsterBounds.getMinX() + monsterBounds.getWidth() * 0.5;
			double monsterY = monsterBounds.getMinY() + monsterBounds.getHeight() * 0.5;
			rotate(monsterX, monsterY);
			shoot(firstMonsterInSight);
		}
	}
	
	/**
	 * Returns all monsters in range.
	 * 
	 * @return						List of all monsters in range of the tower.
	 */
	public List<GenericMonster> getMonstersInRange()
	{
		// Returns the live list, so callers such as GenericMonster.kill change the tower's own
		// targets.
		return monstersInRange;
	}
	
	/**
	 * Towers body group (containing shape and effects and no range circle).
	 * 
	 * @return						Group representing towers body.
	 */
	public Group getBody()
	{
		return body;
	}
	
	/**
	 * Getting towers range.
	 * 
	 * @return						Towers range.
	 */
	public double getRange()
	{
		return range;
	}
	
	/**
	 * Returns towers range shape.
	 * 
	 * @return						Towers range shape.
	 */
	public Circle getRangeCircle()
	{
		return rangeCircle;
	}
	
	/**
	 * Returns towers ammo availability.
	 * 
	 * @return						boolean.
	 */
	public boolean getHasAmmo()
	{
		return hasAmmo;
	}
	
	/**
	 * Sets has ammo.
	 *
	 * @param ammo	the new has ammo
	 */
	public void setHasAmmo(boolean ammo)
	{
		hasAmmo = ammo;
	}
	
	/**
	 * Returns towers y position on-screen.
	 * 
	 * @return				Towers y position on-screen.
	 */
	public double getY()
	{
		return y;
	}

	/**
	 * Returns towers x position on-screen.
	 * 
	 * @return				Towers x position on-screen.
	 */
	public double getX()
	{
		return x;
	}
	
	/**
	 * Returns projectile path shown once tower shoots.
	 * 
	 * @return				Projectile path shown once tower shoots.
	 */
	public Path getProjectilePath()
	{
		return projectilePath;
	}
	
	/**
     * Returns towers price.
     * 
     * @return				Towers price.
     */
	public int getPrice()
	{
		return price;
	}
	
	/**
     * Returns whether the range is shown.
     * 
     * @return				Whether the range is shown.
     */
	public boolean getShowRange()
	{
		return showRange;
	}
	
	/**
     * Sets whether the range is shown.
     * 
     * @param showRange		boolean
     */
	public void setShowRange(boolean showRange)
	{
		this.showRange = showRange;
	}
}
