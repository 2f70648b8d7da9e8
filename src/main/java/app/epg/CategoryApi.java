package app.epg;

/**
 * Each fetch takes only an n4.d and returns Object.
 */
public interface CategoryApi {
	Object fetchCategories(n4.d continuation);
	Object fetchCategoryGroups(n4.d continuation);
	Object fetchCategoryTree(n4.d continuation);
}
