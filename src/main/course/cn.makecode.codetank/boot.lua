-- Boot script of the Code Tank course. The engine runs it with the course folder as its argument;
-- selectLesson(n) hands lesson n to the game: title, explanation and lesson file.
local folder = ...

local lessons = {
	{"Drive a tank", "Create a tank, put it on the map and drive it with its tracks.", "lesson/1.json"},
	{"Tank battle", "Enter the full tank battle, or open the map editor to build its maps.", "lesson/2.json"},
	{"Free play", "All the blocks: numbers, texts, arrays and the tank battle's events.", "lesson/3.json"},
}
local current = 1

function selectLesson(n)
	local lesson = lessons[n]
	if lesson == nil then
		return 0
	end
	current = n
	return configLesson(n, n, lesson[1], "", lesson[2], "", folder .. "/" .. lesson[3], "")
end

local function coverParam(type, text, id)
	local param = luajava.newInstance("com.sylevia.zlgc.course.CoverParam")
	param.type, param.text, param.id = type, text, id or 0
	return param
end

-- The lesson's cover: background, the course logo and the lesson's title, a run and a close button.
function getCoverParam()
	local button = folder .. "/cover/button.png," .. folder .. "/cover/button_pressed.png,"
	return {coverParam(1, folder .. "/cover/background.png"), coverParam(1, folder .. "/logo.png"),
		coverParam(0, lessons[current][1] .. ",_,#000000,1"),
		coverParam(3, button .. "Run,_,#ffffff,1", 2), coverParam(3, button .. "Close,_,#ffffff,0", 1)}
end

-- The button's id says what the click does: 1 closes the cover, 2 runs the program.
function dialogClick(id)
	return id
end
