-- Boot script of the Code Tank course. The engine runs it with the course folder as its argument;
-- selectLesson(n) hands lesson n to the game: title, explanation and lesson file.
local folder = ...

local lessons = {
	{"驾驶坦克", "创建一辆坦克，放到地图上，用履带驾驶它。", "lesson/1.json"},
	{"坦克大战", "进入坦克战场，或打开地图编辑器制作战场地图。", "lesson/2.json"},
	{"自由练习", "全部积木：数字、文字、数组和坦克大战的事件。", "lesson/3.json"},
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
		coverParam(3, button .. "运行,_,#ffffff,1", 2), coverParam(3, button .. "关闭,_,#ffffff,0", 1)}
end

-- The button's id says what the click does: 1 closes the cover, 2 runs the program.
function dialogClick(id)
	return id
end
